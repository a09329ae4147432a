/*
 * Holds one challenge attempt: the challenge, the action taken and an optional (nullable) delivery
 * channel.
 */
package dev.quamera.rupt.models

import kotlinx.serialization.Serializable

@Serializable
data class ChallengeAttemptData(
    val challenge: String,
    val action: String,
    val channel: ChallengeChannel?,
)
