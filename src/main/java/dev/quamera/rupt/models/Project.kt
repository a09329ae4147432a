/*
 * Serializable project record; both _id and name are required, non-null strings.
 */
package dev.quamera.rupt.models

import kotlinx.serialization.Serializable

@Serializable
data class Project(
    val _id: String,
    val name: String,
)
