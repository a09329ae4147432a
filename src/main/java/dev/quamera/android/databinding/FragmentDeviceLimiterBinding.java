/*
 * Provides typed references to the device limiter fragment's views: a RecyclerView of attached
 * devices, a logo fragment container, a title and subtitle, and a CircularProgressButton for
 * logging out selected devices. inflate creates the RelativeLayout-rooted tree from
 * fragment_device_limiter and hands it to bind. bind checks the five ids in order and either
 * returns a binding with all five views or throws for the first one missing.
 */
package dev.quamera.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.leandroborgesferreira.loadingbutton.customViews.CircularProgressButton;

import dev.quamera.android.R;

public final class FragmentDeviceLimiterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The RecyclerView is exposed as it is. Its adapter and layout manager are not set here and are
   * left for the caller to configure.
   */
  @NonNull
  public final RecyclerView attachedDevicesRv;

  @NonNull
  public final FragmentContainerView limiterLogoViewFragment;

  @NonNull
  public final TextView limiterSubtitle;

  @NonNull
  public final TextView limiterTitleTextView;

  @NonNull
  public final CircularProgressButton logoutSelectedDevicesButton;

  private FragmentDeviceLimiterBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView attachedDevicesRv,
      @NonNull FragmentContainerView limiterLogoViewFragment,
      @NonNull TextView limiterSubtitle, @NonNull TextView limiterTitleTextView,
      @NonNull CircularProgressButton logoutSelectedDevicesButton) {
    this.rootView = rootView;
    this.attachedDevicesRv = attachedDevicesRv;
    this.limiterLogoViewFragment = limiterLogoViewFragment;
    this.limiterSubtitle = limiterSubtitle;
    this.limiterTitleTextView = limiterTitleTextView;
    this.logoutSelectedDevicesButton = logoutSelectedDevicesButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceLimiterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching. The returned root is detached and must be
    // added to a container by the caller to be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceLimiterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_device_limiter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceLimiterBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      // The RecyclerView is checked first. If it and the subtitle were both absent, the error
      // would name attached_devices_rv, and the later lookups would not run.
      id = R.id.attached_devices_rv;
      RecyclerView attachedDevicesRv = ViewBindings.findChildViewById(rootView, id);
      if (attachedDevicesRv == null) {
        break missingId;
      }

      id = R.id.limiter_logo_view_fragment;
      FragmentContainerView limiterLogoViewFragment = ViewBindings.findChildViewById(rootView, id);
      if (limiterLogoViewFragment == null) {
        break missingId;
      }

      id = R.id.limiter_subtitle;
      TextView limiterSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (limiterSubtitle == null) {
        break missingId;
      }

      id = R.id.limiter_title_text_view;
      TextView limiterTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (limiterTitleTextView == null) {
        break missingId;
      }

      id = R.id.logout_selected_devices_button;
      CircularProgressButton logoutSelectedDevicesButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutSelectedDevicesButton == null) {
        break missingId;
      }

      // The root cast is not checked at compile time. A root that is not a RelativeLayout fails
      // here with ClassCastException, after all five lookups have passed.
      return new FragmentDeviceLimiterBinding((RelativeLayout) rootView, attachedDevicesRv,
          limiterLogoViewFragment, limiterSubtitle, limiterTitleTextView,
          logoutSelectedDevicesButton);
    }
    // Runs only when a lookup failed. The failed id is first resolved to its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
