/*
 * Serializable payload holding signals, a user and device info, plus optional metadata, contact
 * fields and an event.
 */
package dev.quamera.rupt.models

import kotlinx.serialization.Serializable

/**
 * Fields defaulting to null are optional, so decoded input may omit them.
 */
@Serializable
data class RuptAttachData(
    val signals: RuptSignals,
    val user: String,
    val device_info: RuptDeviceInfo,
    val metadata: Map<String, String>? = null,
    val identity: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val event: Event? = null
)
