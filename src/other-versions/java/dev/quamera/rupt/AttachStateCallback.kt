/*
 * Applies a non-null attach response to Rupt's shared state, then runs the optional completion
 * action.
 */
package dev.quamera.rupt

import android.content.Context
import dev.quamera.rupt.models.RuptAccessState

class AttachStateCallback(private val context: Context, private val onComplete: (() -> Unit)?) : (RuptAccessState?) -> Unit {
    override fun invoke(state: RuptAccessState?) {
        state?.let {
            Rupt.deviceId = it.device_id

            // For example, 3 attached devices over a limit of 2 fires the callback; a null limit
            // becomes Int.MAX_VALUE and a null attached count becomes 0, so missing values never
            // fire it.
            if ((it.attached_devices ?: 0) > (it.default_device_limit ?: Int.MAX_VALUE)){
                Rupt.onLimitExceeded?.invoke()
            }

            Rupt.listenToEvents(context, it.access)

            onComplete?.invoke()
        }
    }
}
