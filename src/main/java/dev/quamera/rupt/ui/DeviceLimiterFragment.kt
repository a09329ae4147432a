/*
 * Shows the devices attached to the current challenge, lets the user select some and detach them,
 * and navigates to "success" once no device limit is exceeded. onViewCreated asks Rupt for devices
 * and limits, and the callbacks write them into the activity-scoped ChallengeViewModel. LiveData
 * observers then push those values into the adapter, rewrite the subtitle and re-run the
 * over-limit check. The adapter is built once and attached to the RecyclerView in onResume, which
 * also wires the logout button. The overLimit setter is the only place that navigates.
 */
package dev.quamera.rupt.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.github.leandroborgesferreira.loadingbutton.customViews.CircularProgressButton
import dev.quamera.android.R
import dev.quamera.rupt.Rupt
import dev.quamera.rupt.adapters.AttachedDevicesAdapter
import dev.quamera.rupt.view_models.ChallengeViewModel

class DeviceLimiterFragment : Fragment() {

    /**
     * Scoped to the hosting activity, so device data outlives this fragment's view and is shared
     * with anything else using the same activity.
     */
    private val viewModel: ChallengeViewModel by activityViewModels()
    /**
     * Kept across view recreations by the isInitialized check below, so the first instance and its
     * selection are reused; its callback refreshes the logout button whenever the selection
     * changes.
     */
    internal lateinit var adapter: AttachedDevicesAdapter
    /**
     * Starts true so nothing navigates before limits load; only a change from true to false
     * navigates to "success", so a repeated false adds no second "success".
     */
    private var overLimit = true
        set(newVal) {
            // The old value must be read before assigning, or the transition test would compare
            // the new value with itself.
            val wasOverLimit = field
            field = newVal
            if (wasOverLimit && !overLimit) {
                findNavController().navigate("success")
            }
        }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_device_limiter, container, false)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both fetch callbacks use adapter, so they depend on running after the assignment below.
        getChallengeDevicesAndLimits()

        // Initial data comes from whatever the view model already holds, with an empty id and an
        // empty list when nothing has loaded yet.
        if (!::adapter.isInitialized) {
            context?.let {
                adapter =
                    AttachedDevicesAdapter(viewModel.deviceId.value ?: "", viewModel.devices.value ?: emptyList(), mutableSetOf(), it) {
                        updateLogoutButton()
                    }
            }
        }

        // Bound to viewLifecycleOwner, so these observers are dropped with the view and registered
        // afresh on recreation without piling up.
        viewModel.deviceId.observe(viewLifecycleOwner) {
            adapter.deviceId = it
            adapter.notifyDataSetChanged()
        }

        viewModel.devices.observe(viewLifecycleOwner) {
            adapter.setDevices(it)
            adapter.notifyDataSetChanged()
            updateOverLimit()
        }

        viewModel.deviceLimitState.observe(viewLifecycleOwner) {
            updateLogoutSubtitle()
            adapter.notifyDataSetChanged()
            updateOverLimit()
        }
    }

    /**
     * Enabled only when something is selected. It is grey when empty, otherwise the brand primary
     * color, falling back to #0b75ff; the brand color must be a string Color.parseColor accepts.
     */
    internal fun updateLogoutButton() {
        view?.findViewById<CircularProgressButton>(R.id.logout_selected_devices_button)?.isEnabled = adapter.selected.isNotEmpty()
        view?.findViewById<CircularProgressButton>(R.id.logout_selected_devices_button)?.setBackgroundColor(
            Color.parseColor(
                if (adapter.selected.isEmpty()) {
                    "#6D6D6D"
                } else {
                    viewModel.challengeDetails.value?.brand?.primary_color ?: "#0b75ff"
                }
            )
        )
    }

    /**
     * The two requests are independent and either may finish first. Each callback clears the
     * selection, so the logout button is disabled after every refresh.
     */
    @SuppressLint("NotifyDataSetChanged")
    internal fun getChallengeDevicesAndLimits() {
        Rupt.getChallengeDevices {
            viewModel.devices.value = it.toMutableList()
            updateOverLimit()
            adapter.selected = mutableSetOf()
            adapter.notifyDataSetChanged()
            updateLogoutButton()
        }

        Rupt.getChallengeDeviceLimits {
            viewModel.deviceLimitState.value = it
            updateLogoutSubtitle()
            updateOverLimit()
            adapter.selected = mutableSetOf()
            adapter.notifyDataSetChanged()
            updateLogoutButton()
        }
    }

    internal fun updateOverLimit() {
        // Before limits load, nothing changes and overLimit keeps its value, which starts as true.
        val deviceLimitState = viewModel.deviceLimitState.value ?: return
        // Over when the total exceeds the overall limit, or when a category has a positive limit
        // below its count; a limit of 0 caps nothing, and a null count is treated as 0. Example:
        // mobile limit 2 with 3 mobiles is over even if the total is within the overall limit.
        if (deviceLimitState.attachedDevices.total > deviceLimitState.defaultOverallLimit ||
            deviceLimitState.computerDeviceLimit > 0 && deviceLimitState.computerDeviceLimit < (deviceLimitState.attachedDevices.devices.computer
                ?: 0) ||
            deviceLimitState.tabletDeviceLimit > 0 && deviceLimitState.tabletDeviceLimit < (deviceLimitState.attachedDevices.devices.tablet
                ?: 0) ||
            deviceLimitState.mobileDeviceLimit > 0 && deviceLimitState.mobileDeviceLimit < (deviceLimitState.attachedDevices.devices.mobile
                ?: 0)
        ) {
            overLimit = true
        } else {
            overLimit = false
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the click listener below replaces any earlier one.
        view?.findViewById<RecyclerView>(R.id.attached_devices_rv)?.adapter = adapter
        view?.findViewById<CircularProgressButton>(R.id.logout_selected_devices_button)?.let { logoutButton ->
            logoutButton.setOnClickListener {
                logoutButton.startAnimation()

                // Counts finished detach callbacks. The refresh and button reset run once, on the
                // callback that brings the count to the size of the selection taken at the tap;
                // with 3 selected, that is the third, whichever device it is for.
                var completed = 0
                // Copied to a list because the refresh after detaching replaces adapter.selected.
                val selected = adapter.selected.toList()
                // Checked before detaching, while the selection still shows whether it includes
                // this device.
                val logoutThisDevice = selected.any { it.id == viewModel.deviceId.value }
                selected.forEach { device ->
                    Rupt.detach(device) {
                        if (++completed == selected.size) {
                            getChallengeDevicesAndLimits()
                            logoutButton.revertAnimation()

                            // Logging out this device tells the host through the optional
                            // callback, then closes the activity.
                            if (logoutThisDevice) {
                                Rupt.onLogoutCurrentDevice?.invoke()

                                activity?.finish()
                            }
                        }
                    }
                }
            }
        }
    }

    internal fun updateLogoutSubtitle() {
        view?.findViewById<TextView>(R.id.limiter_subtitle)?.text = devicesToLogout()
    }

    /**
     * Works out the excess in each category, then adds whatever the overall limit still demands
     * beyond those. Example: overall limit 5, total 8, 3 computers with limit 1, 4 mobiles with
     * limit 0. That gives 2 computers, 0 mobiles and 3 − 2 = 1 more device. The result is "To
     * proceed, log out of 2 computers, 1 device from the devices below."
     */
    private fun devicesToLogout(): String {
        // Before limits load, the subtitle is set to an empty string.
        val deviceLimitState = viewModel.deviceLimitState.value ?: return ""

        val computers = deviceLimitState.attachedDevices.devices.computer
        val tablets = deviceLimitState.attachedDevices.devices.tablet
        val mobile = deviceLimitState.attachedDevices.devices.mobile

        val computersToLogout = if (deviceLimitState.computerDeviceLimit > 0 &&
            computers != null && deviceLimitState.computerDeviceLimit < computers
        ) {
            computers - deviceLimitState.computerDeviceLimit
        } else {
            0
        }

        val tabletsToLogout = if (deviceLimitState.tabletDeviceLimit > 0 &&
            tablets != null && deviceLimitState.tabletDeviceLimit < tablets
        )
            tablets - deviceLimitState.tabletDeviceLimit
        else
            0

        val mobileToLogout = if (deviceLimitState.mobileDeviceLimit > 0 &&
            mobile != null && deviceLimitState.mobileDeviceLimit < mobile
        )
            mobile - deviceLimitState.mobileDeviceLimit
        else
            0

        val segmentedDevices = (if (computersToLogout > 0) computersToLogout else 0) +
                (if (tabletsToLogout > 0) tabletsToLogout else 0) +
                (if (mobileToLogout > 0) mobileToLogout else 0)

        // Negative when under the overall limit; the clamp below turns that into 0.
        val totalDevicesToLogout = deviceLimitState.attachedDevices.total - deviceLimitState.defaultOverallLimit
        val unaccountedForDevicesToLogout = if (
            totalDevicesToLogout - segmentedDevices > 0
        ) {
            totalDevicesToLogout - segmentedDevices
        } else {
            0
        }

        // Each part adds "s" when its count is above 1, and parts are joined with ", " in the
        // fixed order computers, tablets, mobiles, other devices.
        var deviceString = ""
        if (computersToLogout > 0) {
            deviceString += "$computersToLogout computer${if (computersToLogout > 1) "s" else ""}"
        }

        if (tabletsToLogout > 0) {
            deviceString += if (deviceString.isNotEmpty()) ", " else ""
            deviceString += "$tabletsToLogout tablet${if (tabletsToLogout > 1) "s" else ""}"
        }

        if (mobileToLogout > 0) {
            deviceString += if (deviceString.isNotEmpty()) ", " else ""
            deviceString += "$mobileToLogout mobile${if (mobileToLogout > 1) "s" else ""}"
        }

        if (unaccountedForDevicesToLogout > 0) {
            deviceString += if (deviceString.isNotEmpty()) ", " else ""
            deviceString += "$unaccountedForDevicesToLogout device${if (unaccountedForDevicesToLogout > 1) "s" else ""}"
        }

        return "To proceed, log out of $deviceString from the devices below."
    }
}
