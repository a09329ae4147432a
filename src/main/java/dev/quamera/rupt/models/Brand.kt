/*
 * Branding settings decoded via kotlinx.serialization; each field is nullable, so explicit null
 * values decode without error.
 */
package dev.quamera.rupt.models

import kotlinx.serialization.Serializable

@Serializable
data class Brand(
    val logo: String?,
    val primary_color: String?,
    val require_verification: Boolean?,
    val skip_verification_enabled: Boolean?
)
