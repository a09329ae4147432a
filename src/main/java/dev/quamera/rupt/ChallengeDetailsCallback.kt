/*
 * Adapts a nullable ChallengeDetails callback to a non-null one, dropping null results silently.
 */
package dev.quamera.rupt

import dev.quamera.rupt.models.ChallengeDetails

internal class ChallengeDetailsCallback(val onComplete: (ChallengeDetails) -> Unit) :
    (ChallengeDetails?) -> Unit {
    override fun invoke(details: ChallengeDetails?) {
        details ?: return
        onComplete(details)
    }
}
