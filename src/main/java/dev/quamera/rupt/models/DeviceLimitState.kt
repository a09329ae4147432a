/*
 * Carries device limit data decoded by kotlinx.serialization from snake_case JSON keys: the
 * attached devices, one default overall limit, and separate computer, tablet and mobile limits.
 */
package dev.quamera.rupt.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceLimitState(
    @SerialName("attached_devices") val attachedDevices: AttachedDevices,
    @SerialName("default_overall_limit") val defaultOverallLimit: Int,
    @SerialName("computer_device_limit") val computerDeviceLimit: Int,
    @SerialName("tablet_device_limit") val tabletDeviceLimit: Int,
    @SerialName("mobile_device_limit") val mobileDeviceLimit: Int
)
