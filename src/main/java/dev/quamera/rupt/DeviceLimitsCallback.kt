/*
 * Forwards each DeviceLimitState, null included, unchanged to onComplete, exposing the handler as
 * a function type.
 */
package dev.quamera.rupt

import dev.quamera.rupt.models.DeviceLimitState

internal class DeviceLimitsCallback(val onComplete: (DeviceLimitState?) -> Unit) :
    (DeviceLimitState?) -> Unit {
    override fun invoke(state: DeviceLimitState?) {
        onComplete(state)
    }
}
