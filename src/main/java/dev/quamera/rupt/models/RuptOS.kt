/*
 * Holds an operating system's nullable name and version for kotlinx serialization.
 */
package dev.quamera.rupt.models

import kotlinx.serialization.Serializable

@Serializable
data class RuptOS (
    val name: String?,
    val version: String?
)
