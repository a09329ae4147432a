/*
 * A Runnable that passes its stored data value to a completion callback.
 */
package dev.quamera.rupt

class ResendCodeCompleteRunnable(private val onComplete: (data: Any?) -> Unit, private val data: Any?): Runnable {
    override fun run() {
        onComplete.invoke(data)
    }

}
