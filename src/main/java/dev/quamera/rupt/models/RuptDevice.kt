/*
 * Models a device record for kotlinx.serialization, mapping the JSON keys _id and last_access onto
 * id and lastAccess.
 */
package dev.quamera.rupt.models

import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is non-null; every other field accepts null.
 */
@Serializable
data class RuptDevice(
    @SerialName("_id") val id: String,
    val identity: String?,
    val createdAt: Instant?,
    val updatedAt: Instant?,
    val metadata: Map<String, String>?,
    val status: String?,
    val info: RuptDeviceInfo?,
    @SerialName("last_access") val lastAccess: Access?,
)
