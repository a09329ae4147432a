/*
 * Serializable total device count paired with its per-category breakdown.
 */
package dev.quamera.rupt.models

import kotlinx.serialization.Serializable

@Serializable
data class AttachedDevices(
    val total: Int,
    val devices: AttachedDeviceTypes
)
