package dev.quamera.rupt

/**
 * The Unit argument is ignored, and a null onComplete makes invoking a no-op.
 */
internal class RuptDetachCallback(val onComplete: (() -> Unit)?) : (Unit?) -> Unit {
    override fun invoke(p1: Unit?) {
        onComplete?.invoke()
    }
}
