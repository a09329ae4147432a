/*
 * Exposes the success fragment's views, all under a RelativeLayout root: a continue Button, a logo
 * fragment container, and title and subtitle text views. Callers either inflate fragment_success,
 * which passes straight to bind, or bind a tree they already have. bind looks up four ids in order
 * and returns a binding only when all four are present; otherwise it throws for the first id it
 * could not find.
 */
package dev.quamera.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dev.quamera.android.R;

public final class FragmentSuccessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is a plain Button, not a CircularProgressButton like the action buttons in the other
   * bindings here.
   */
  @NonNull
  public final Button continueToAppButton;

  @NonNull
  public final FragmentContainerView successLogoViewFragment;

  @NonNull
  public final TextView successSubtitle;

  @NonNull
  public final TextView successTitleTextView;

  private FragmentSuccessBinding(@NonNull RelativeLayout rootView,
      @NonNull Button continueToAppButton,
      @NonNull FragmentContainerView successLogoViewFragment, @NonNull TextView successSubtitle,
      @NonNull TextView successTitleTextView) {
    this.rootView = rootView;
    this.continueToAppButton = continueToAppButton;
    this.successLogoViewFragment = successLogoViewFragment;
    this.successSubtitle = successSubtitle;
    this.successTitleTextView = successTitleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no layout params are built from the root's layout attributes, and the root
    // stays detached until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuccessBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      // The continue button is the first lookup. A layout lacking it fails here before the logo
      // container or the text views are searched.
      id = R.id.continue_to_app_button;
      Button continueToAppButton = ViewBindings.findChildViewById(rootView, id);
      if (continueToAppButton == null) {
        break missingId;
      }

      id = R.id.success_logo_view_fragment;
      FragmentContainerView successLogoViewFragment = ViewBindings.findChildViewById(rootView, id);
      if (successLogoViewFragment == null) {
        break missingId;
      }

      id = R.id.success_subtitle;
      TextView successSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (successSubtitle == null) {
        break missingId;
      }

      id = R.id.success_title_text_view;
      TextView successTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (successTitleTextView == null) {
        break missingId;
      }

      // Reaching this return means all four lookups succeeded. The cast requires the tree's root
      // to be a RelativeLayout.
      return new FragmentSuccessBinding((RelativeLayout) rootView, continueToAppButton,
          successLogoViewFragment, successSubtitle, successTitleTextView);
    }
    // When the success_subtitle lookup fails, the message becomes "Missing required view with ID:"
    // followed by that id's package:id/success_subtitle name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
