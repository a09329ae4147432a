/*
 * Runnable that hands its stored value to the completion callback once it is run.
 */
package dev.quamera.rupt

class DetachCompleteRunnable(val onComplete: (Any) -> Unit, private val data : Any) : Runnable {
    override fun run() = onComplete(data)
}
