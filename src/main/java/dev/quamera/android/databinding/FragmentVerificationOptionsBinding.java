/*
 * Binds the views of the fragment_verification_options layout into one object that holds typed,
 * non-null references to two progress buttons, a fragment container and two text views. Both
 * inflate overloads inflate the layout and pass its root to bind. bind looks up each child by id
 * and either builds the binding or throws, naming the first id it could not find. getRoot exposes
 * the RelativeLayout at the top of the layout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.leandroborgesferreira.loadingbutton.customViews.CircularProgressButton;

import dev.quamera.android.R;

public final class FragmentVerificationOptionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircularProgressButton emailChannelButton;

  @NonNull
  public final CircularProgressButton textChannelButton;

  @NonNull
  public final FragmentContainerView verificationLogoViewFragment;

  @NonNull
  public final TextView verifyOptionsSubtitle;

  @NonNull
  public final TextView verifyOptionsTitleTextView;

  /**
   * Private, so instances come only from bind, which has already checked every view passed here
   * against null.
   */
  private FragmentVerificationOptionsBinding(@NonNull RelativeLayout rootView,
      @NonNull CircularProgressButton emailChannelButton,
      @NonNull CircularProgressButton textChannelButton,
      @NonNull FragmentContainerView verificationLogoViewFragment,
      @NonNull TextView verifyOptionsSubtitle, @NonNull TextView verifyOptionsTitleTextView) {
    this.rootView = rootView;
    this.emailChannelButton = emailChannelButton;
    this.textChannelButton = textChannelButton;
    this.verificationLogoViewFragment = verificationLogoViewFragment;
    this.verifyOptionsSubtitle = verifyOptionsSubtitle;
    this.verifyOptionsTitleTextView = verifyOptionsTitleTextView;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerificationOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to create layout params from, so the root's
    // layout_ attributes in the XML are ignored until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerificationOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than parent, while a
    // non-null parent still supplies matching layout params; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_verification_options, parent, false);
    if (attachToParent) {
      // A true flag needs a non-null parent; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerificationOptionsBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with id holding the missing view's id.
    int id;
    missingId: {
      // The lookups run in this fixed order, so when several views are absent only the first one
      // reached is reported; with both buttons missing, the message names the email button's id.
      id = R.id.email_channel_button;
      CircularProgressButton emailChannelButton = ViewBindings.findChildViewById(rootView, id);
      if (emailChannelButton == null) {
        break missingId;
      }

      id = R.id.text_channel_button;
      CircularProgressButton textChannelButton = ViewBindings.findChildViewById(rootView, id);
      if (textChannelButton == null) {
        break missingId;
      }

      id = R.id.verification_logo_view_fragment;
      FragmentContainerView verificationLogoViewFragment = ViewBindings.findChildViewById(rootView, id);
      if (verificationLogoViewFragment == null) {
        break missingId;
      }

      id = R.id.verify_options_subtitle;
      TextView verifyOptionsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (verifyOptionsSubtitle == null) {
        break missingId;
      }

      id = R.id.verify_options_title_text_view;
      TextView verifyOptionsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (verifyOptionsTitleTextView == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; handing bind any other view type that
      // still contains these ids throws ClassCastException here.
      return new FragmentVerificationOptionsBinding((RelativeLayout) rootView, emailChannelButton,
          textChannelButton, verificationLogoViewFragment, verifyOptionsSubtitle,
          verifyOptionsTitleTextView);
    }
    // The numeric id is turned into its full resource name, so the error names the absent view
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
