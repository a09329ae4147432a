/*
 * Pairs a device string with a user string as a serializable value.
 */
package dev.quamera.rupt.models

import kotlinx.serialization.Serializable

/**
 * Both fields are required, and their serialized names match the property names.
 */
@Serializable
internal data class RuptDetachData(
    val device: String,
    val user: String
)
