/*
 * Caches the child views of one attached-device row, found once when the holder is created, so a
 * RecyclerView adapter can rebind them without searching the row again.
 */
package dev.quamera.rupt.adapters

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import dev.quamera.android.R

class AttachedDeviceViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Null when the inflated layout lacks this id.
     */
    val titleTextView: TextView? = view.findViewById<TextView>(R.id.device_usage_title_text_view)
    val lastUpdatedTextView: TextView? = view.findViewById<TextView>(R.id.last_updated_text_view)
    val deviceTypeImageView: ImageView? = view.findViewById<ImageView>(R.id.device_type_image_view)
    val selectedRadioButton: RadioButton? = view.findViewById<RadioButton>(R.id.selected_radio_button)
}
