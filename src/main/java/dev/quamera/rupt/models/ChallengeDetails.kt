/*
 * Serializable challenge details bundling project, brand, user and allowed channels; the
 * serialized key _id maps to the id property.
 */
package dev.quamera.rupt.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChallengeDetails(
    @SerialName("_id") val id: String,
    val project: Project,
    val brand: Brand,
    val user: User,
    val channels: List<ChallengeChannel>,
)
