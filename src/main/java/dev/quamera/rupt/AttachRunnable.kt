/*
 * Wraps a callback and its argument so a Handler can run it later.
 */
package dev.quamera.rupt

class AttachRunnable<T>(private val onComplete: (data : T) -> Unit, private val data: T) : Runnable {
    override fun run() {
        onComplete(data)
    }
}
