/*
 * Serializable result pairing an identity string with a Float confidence; both fields must be
 * present.
 */
package dev.quamera.rupt.models

import kotlinx.serialization.Serializable

@Serializable
data class RuptIdentifyResponse(
    val identity: String,
    val confidence: Float,
)
