/*
 * Serializable record of a device's vendor, type and model, any of which may be null.
 */
package dev.quamera.rupt.models

import kotlinx.serialization.Serializable

@Serializable
data class RuptDeviceDetails(
    val vendor: String?,
    val type: String?,
    val model: String?
)
