/*
 * Serializable record of signals, device info, optional metadata and ids; property names are its
 * serialized keys.
 */
package dev.quamera.rupt.models

import kotlinx.serialization.Serializable

@Serializable
data class RuptIdentifyData(
    val device_id: String?,
    val signals: RuptSignals,
    val device_info: RuptDeviceInfo,
    val metadata: MutableMap<String, String>?,
    val identity_id: String?,
)
