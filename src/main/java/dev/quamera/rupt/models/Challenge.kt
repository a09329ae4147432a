/*
 * Deserializable challenge record whose id property is read from the serialized key "_id".
 */
package dev.quamera.rupt.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Challenge(
    @SerialName("_id") val id: String
)
