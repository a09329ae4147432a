/*
 * Adapts a no-argument completion callback to a function that takes and ignores a Unit? response.
 */
package dev.quamera.rupt

class ResendCodeCallback(private val onComplete: () -> Unit): (Unit?) -> Unit {
    override fun invoke(response: Unit?) {
        onComplete.invoke()
    }

}
