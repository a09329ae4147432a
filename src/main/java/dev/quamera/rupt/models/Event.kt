/*
 * Lists serializable events; each one encodes as its exact lowercase constant name.
 */
package dev.quamera.rupt.models

import kotlinx.serialization.Serializable

@Serializable
enum class Event {
    sign_up, trial_started, upgrade
}
