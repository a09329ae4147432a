/*
 * Plain data holder for a single integer overall limit; not marked serializable.
 */
package dev.quamera.rupt.models

data class RuptLimitConfig(
    val overallLimit: Int,
)
