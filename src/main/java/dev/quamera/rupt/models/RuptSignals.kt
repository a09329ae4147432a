/*
 * Holds one nullable Android vendor identifier string, serializable through kotlinx.serialization.
 */
package dev.quamera.rupt.models

import kotlinx.serialization.Serializable

@Serializable
data class RuptSignals (
    val androidVendorIdentifier: String?
)
