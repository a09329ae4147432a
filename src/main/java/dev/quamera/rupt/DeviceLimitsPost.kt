/*
 * Packages a callback and its argument as a Runnable that calls onComplete(data).
 */
package dev.quamera.rupt

class DeviceLimitsPost(val onComplete: (Any?) -> Unit, private val data: Any?) : Runnable {

    override fun run() {
        onComplete(data)
    }
}
