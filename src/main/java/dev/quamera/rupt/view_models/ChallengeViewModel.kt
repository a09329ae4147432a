/*
 * Keeps four observable values in a ViewModel so they survive configuration changes; callers set
 * them and observers react.
 */
package dev.quamera.rupt.view_models

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dev.quamera.rupt.models.ChallengeDetails
import dev.quamera.rupt.models.DeviceLimitState
import dev.quamera.rupt.models.RuptDevice

class ChallengeViewModel : ViewModel() {

    /**
     * Created on first access with no value, so observers see nothing until one is set; the same
     * holds below.
     */
    val deviceId: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    val devices: MutableLiveData<List<RuptDevice>> by lazy {
        MutableLiveData<List<RuptDevice>>()
    }

    val deviceLimitState: MutableLiveData<DeviceLimitState> by lazy {
        MutableLiveData<DeviceLimitState>()
    }

    val challengeDetails: MutableLiveData<ChallengeDetails> by lazy {
        MutableLiveData<ChallengeDetails>()
    }
}
