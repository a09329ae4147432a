/*
 * Holds a challenge string and a code, serializable through kotlinx.serialization.
 */
package dev.quamera.rupt.models

import kotlinx.serialization.Serializable

@Serializable
data class ValidateChallengeData(
    val challenge: String,
    val code: String
)
