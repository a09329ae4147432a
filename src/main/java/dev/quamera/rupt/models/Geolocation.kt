/*
 * Serializable location record whose city and country may each be null.
 */
package dev.quamera.rupt.models

import kotlinx.serialization.Serializable

@Serializable
data class Geolocation(
    val city: String?,
    val country: String?,
)
