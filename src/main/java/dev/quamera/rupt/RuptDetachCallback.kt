/*
 * Ignores the response value, null included, and calls onComplete if one was given.
 */
package dev.quamera.rupt

internal class RuptDetachCallback(val onComplete: (() -> Unit)?) : (Unit?) -> Unit {
    override fun invoke(response: Unit?) {
        onComplete?.invoke()
    }
}
