/*
 * Serializable device counts by category; any count may be null.
 */
package dev.quamera.rupt.models

import kotlinx.serialization.Serializable

@Serializable
data class AttachedDeviceTypes(
    val computer: Int?,
    val tablet: Int?,
    val mobile: Int?
)
