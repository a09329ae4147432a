/*
 * Serializable message pairing a required action string with a Challenge value.
 */
package dev.quamera.rupt.models

import kotlinx.serialization.Serializable

@Serializable
data class RealtimeMessage(
    val action: String,
    val challenge: Challenge,
)
