/*
 * Runnable that passes its stored Unit value to the completion callback when run.
 */
package dev.quamera.rupt

class AttemptChallengeRunnable(val onComplete: (Unit) -> Unit, val data: Unit) : Runnable {
    override fun run() = onComplete(data)
}
