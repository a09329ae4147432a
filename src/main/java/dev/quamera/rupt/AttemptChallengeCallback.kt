/*
 * Adapts a no-argument completion action to a nullable Unit callback, ignoring the argument.
 */
package dev.quamera.rupt

class AttemptChallengeCallback(private val onComplete: () -> Unit) : (Unit?) -> Unit {
    override fun invoke(response: Unit?) {
        onComplete()
    }
}
