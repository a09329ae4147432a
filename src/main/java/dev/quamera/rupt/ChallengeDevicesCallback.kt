package dev.quamera.rupt

import dev.quamera.rupt.models.RuptDevice

// A missing device list is reported as an empty one
internal class ChallengeDevicesCallback(
  private val onComplete: (List<RuptDevice>) -> Unit,
) : (List<RuptDevice>?) -> Unit {

  /**
   * Callers cannot tell a null response from an empty list.
   */
  override fun invoke(httpDeviceResponse: List<RuptDevice>?) {
    onComplete(httpDeviceResponse ?: emptyList())
  }
}
