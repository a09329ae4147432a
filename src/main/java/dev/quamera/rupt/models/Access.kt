/*
 * Serializable model holding one Geolocation, which may be null.
 */
package dev.quamera.rupt.models

import kotlinx.serialization.Serializable

@Serializable
data class Access(val geolocation: Geolocation?)
