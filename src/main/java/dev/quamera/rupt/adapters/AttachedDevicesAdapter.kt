/*
 * Binds each RuptDevice to one row of a RecyclerView. The title is vendor and model, with a suffix
 * when the row's id equals deviceId. The subtitle joins place and relative update time, the icon
 * follows the device type, and a radio button mirrors whether the device is in the selected set.
 * The caller owns that set, and row taps change it in place. After each change onSelectionChanged
 * runs, so the caller can read the set again, for example to count what is selected.
 */
package dev.quamera.rupt.adapters

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import dev.quamera.android.R
import dev.quamera.rupt.models.RuptDevice

/**
 * Lists the account's devices for selection. A tap on a row toggles its device in [selected] and
 * calls onSelectionChanged.
 */
class AttachedDevicesAdapter(
    var deviceId: String,
    private var devices: List<RuptDevice>,
    var selected: MutableSet<RuptDevice>,
    private val context: Context,
    private val onSelectionChanged: () -> Unit
) : RecyclerView.Adapter<AttachedDeviceViewHolder>() {

    /**
     * Swaps only the backing list. The caller must then call a notify method itself, or the rows
     * already laid out keep their old data.
     */
    fun setDevices(devices: List<RuptDevice>) {
        this.devices = devices
    }

    override fun getItemCount(): Int = devices.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachedDeviceViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.rupt_device_usage_view_holder, parent, false)
        return AttachedDeviceViewHolder(view)
    }

    override fun onBindViewHolder(holder: AttachedDeviceViewHolder, position: Int) {
        val device = devices[position]
        val details = device.info?.device
        // listOfNotNull drops missing parts. Vendor "Acme" with no model gives "Acme", and no
        // details at all gives an empty title.
        val name = listOfNotNull(details?.vendor, details?.model).joinToString(" ")
        // Compares the server's device id, not the hardware identifier, with deviceId.
        holder.titleTextView?.text = if (device.id == deviceId) "$name (this device)" else name

        val geolocation = device.lastAccess?.geolocation
        val place = listOfNotNull(geolocation?.city, geolocation?.country).joinToString(", ")
        // Relative to the current time, for example "5 minutes ago". A device with no updatedAt
        // shows no time.
        val time = device.updatedAt?.let {
            DateUtils.getRelativeTimeSpanString(it.toEpochMilliseconds()).toString()
        }
        // ifEmpty turns an empty place into null, so no leading comma appears. City null, country
        // "FR" and time "5 minutes ago" give "FR, 5 minutes ago", and nothing known gives an empty
        // line.
        holder.lastUpdatedTextView?.text = listOfNotNull(place.ifEmpty { null }, time).joinToString(", ")

        // Any type other than "computer" or "tablet", including a missing one, gets the mobile
        // icon.
        holder.deviceTypeImageView?.setImageResource(
            when (details?.type) {
                "computer" -> R.drawable.ic_computer
                "tablet" -> R.drawable.ic_tablet
                else -> R.drawable.ic_mobile
            }
        )

        // Membership relies on RuptDevice's equality, so a device counts as selected only if it
        // equals an element already in the set.
        holder.selectedRadioButton?.isChecked = device in selected
        // remove returns false when the device was absent, and only then is it added, so each tap
        // flips membership. Setting isChecked afterwards matters because a RadioButton only checks
        // itself on click and never unchecks, so this is what makes a second tap clear it.
        val toggle = { _: Any? ->
            if (!selected.remove(device)) {
                selected.add(device)
            }
            holder.selectedRadioButton?.isChecked = device in selected
            onSelectionChanged()
        }
        // Listeners are set again on every bind, so a recycled holder captures its current device
        // and not the one it showed before.
        holder.view.setOnClickListener(toggle)
        holder.selectedRadioButton?.setOnClickListener(toggle)
    }
}
