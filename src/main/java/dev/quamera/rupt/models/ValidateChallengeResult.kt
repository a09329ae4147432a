/*
 * Carries a single Boolean success flag, serializable through kotlinx.serialization.
 */
package dev.quamera.rupt.models

import kotlinx.serialization.Serializable

@Serializable
data class ValidateChallengeResult(
    val success: Boolean
)
