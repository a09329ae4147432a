/*
 * Serializable record of six values, with property names used as the serialized keys; only logo is
 * nullable.
 */
package dev.quamera.rupt.models

import kotlinx.serialization.Serializable

@Serializable
data class Environment(
    val logo: String?,
    val primary_color: String,
    val require_verification: Boolean,
    val verify_subtitle: String,
    val verify_title: String,
    val primary_cta: String
)
