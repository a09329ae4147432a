/*
 * Binds the views of the rupt_device_usage_view_holder layout into one object holding typed
 * references to an image view, two text views and a radio button under a LinearLayout root.
 * inflate creates the layout and hands the root to bind. bind checks every child by id before
 * building the binding, so each public field is non-null once an instance exists.
 */
package dev.quamera.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dev.quamera.android.R;

public final class RuptDeviceUsageViewHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deviceTypeImageView;

  @NonNull
  public final TextView deviceUsageTitleTextView;

  @NonNull
  public final TextView lastUpdatedTextView;

  @NonNull
  public final RadioButton selectedRadioButton;

  /**
   * Reachable only from bind, after all four lookups have succeeded.
   */
  private RuptDeviceUsageViewHolderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deviceTypeImageView, @NonNull TextView deviceUsageTitleTextView,
      @NonNull TextView lastUpdatedTextView, @NonNull RadioButton selectedRadioButton) {
    this.rootView = rootView;
    this.deviceTypeImageView = deviceTypeImageView;
    this.deviceUsageTitleTextView = deviceUsageTitleTextView;
    this.lastUpdatedTextView = lastUpdatedTextView;
    this.selectedRadioButton = selectedRadioButton;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RuptDeviceUsageViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's XML layout_ attributes get no container to apply to and are
    // ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RuptDeviceUsageViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns this layout's root, which bind needs, rather than
    // the parent.
    View root = inflater.inflate(R.layout.rupt_device_usage_view_holder, parent, false);
    if (attachToParent) {
      // Passing true with a null parent throws NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RuptDeviceUsageViewHolderBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with id holding the missing view's id.
    int id;
    missingId: {
      // Lookups search the descendants of rootView in this order, and the first miss ends the
      // search; with every view missing, only the device type image's id is reported.
      id = R.id.device_type_image_view;
      ImageView deviceTypeImageView = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeImageView == null) {
        break missingId;
      }

      id = R.id.device_usage_title_text_view;
      TextView deviceUsageTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceUsageTitleTextView == null) {
        break missingId;
      }

      id = R.id.last_updated_text_view;
      TextView lastUpdatedTextView = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdatedTextView == null) {
        break missingId;
      }

      id = R.id.selected_radio_button;
      RadioButton selectedRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (selectedRadioButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException even if every
      // child was found.
      return new RuptDeviceUsageViewHolderBinding((LinearLayout) rootView, deviceTypeImageView,
          deviceUsageTitleTextView, lastUpdatedTextView, selectedRadioButton);
    }
    // The resource name makes the thrown message identify which required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
