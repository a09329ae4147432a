/*
 * Defines the two challenge channels, text and email; kotlinx serialization encodes enum constants
 * by their names.
 */
package dev.quamera.rupt.models

enum class ChallengeChannel {
    text,
    email
}
