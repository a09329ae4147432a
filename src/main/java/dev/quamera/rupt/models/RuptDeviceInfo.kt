/*
 * Serializable pairing of a RuptOS value with RuptDeviceDetails, either of which may be null.
 */
package dev.quamera.rupt.models

import kotlinx.serialization.Serializable

@Serializable
data class RuptDeviceInfo(
    val os: RuptOS?,
    val device: RuptDeviceDetails?
)
