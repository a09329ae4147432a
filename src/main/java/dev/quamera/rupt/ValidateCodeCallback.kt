/*
 * Turns a validation result into a Boolean for onComplete; null results count as false.
 */
package dev.quamera.rupt

import dev.quamera.rupt.models.ValidateChallengeResult

class ValidateCodeCallback(
    private val onComplete: ((Boolean) -> Unit)?,
) : (ValidateChallengeResult?) -> Unit {
    override fun invoke(res: ValidateChallengeResult?) {
        onComplete?.invoke(res?.success ?: false)
    }
}
