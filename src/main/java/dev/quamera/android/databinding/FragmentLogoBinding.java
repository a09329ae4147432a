/*
 * Holds the two views of the logo fragment layout, an ImageView and a TextView under a
 * RelativeLayout root. inflate turns fragment_logo into a view tree and passes it to bind. bind
 * finds both views by id or throws, naming the one it could not find.
 */
package dev.quamera.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dev.quamera.android.R;

public final class FragmentLogoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final TextView logoTextView;

  /**
   * Only bind calls this constructor, and only after both lookups returned non-null views.
   */
  private FragmentLogoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView logoImageView,
      @NonNull TextView logoTextView) {
    this.rootView = rootView;
    this.logoImageView = logoImageView;
    this.logoTextView = logoTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_logo, parent, false);
    // Attaching through addView, rather than through the inflater's own attach flag, keeps the
    // inflated root as the value returned and passed to bind, not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogoBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      // With both views absent, the image view is reported: its check runs first, and the text
      // view lookup is never reached.
      id = R.id.logo_image_view;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.logo_text_view;
      TextView logoTextView = ViewBindings.findChildViewById(rootView, id);
      if (logoTextView == null) {
        break missingId;
      }

      return new FragmentLogoBinding((RelativeLayout) rootView, logoImageView, logoTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
