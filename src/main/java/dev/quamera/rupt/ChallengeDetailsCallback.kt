package dev.quamera.rupt

import dev.quamera.rupt.models.ChallengeDetails

internal class ChallengeDetailsCallback(val onComplete: (ChallengeDetails) -> Unit) :
    (ChallengeDetails?) -> Unit {
    override fun invoke(p1: ChallengeDetails?) {
        // Null results are dropped, so the wrapped callback only ever gets a value.
        p1 ?: return
        onComplete(p1)
    }
}
