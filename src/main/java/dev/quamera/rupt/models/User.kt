/*
 * Serializable user record: a required _id string, with email and phone possibly null.
 */
package dev.quamera.rupt.models

import kotlinx.serialization.Serializable

@Serializable
data class User (
    val _id: String,
    val email: String?,
    val phone: String?
)
