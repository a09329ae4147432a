/*
 * Binds the code validation fragment layout, a RelativeLayout that holds a logo fragment
 * container, two text views, an OTPTextView for entering a code, a plain resend Button and a
 * CircularProgressButton for validating. Both inflate methods end in bind, and bind can also be
 * used alone on an existing tree. bind checks six ids in order and stops at the first absent one,
 * so a returned binding holds all six views found under the given root.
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

import com.github.leandroborgesferreira.loadingbutton.customViews.CircularProgressButton;
import com.otpview.OTPTextView;

import dev.quamera.android.R;

public final class FragmentCodeValidationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FragmentContainerView codeValidationLogoViewFragment;

  @NonNull
  public final TextView codeValidationTitleTextView;

  @NonNull
  public final OTPTextView otpTextView;

  @NonNull
  public final Button resendCodeButton;

  @NonNull
  public final CircularProgressButton validateCodeButton;

  @NonNull
  public final TextView verifyOptionsSubtitle;

  /**
   * Private, so every instance comes from bind. Every instance has therefore passed the null
   * checks that back the NonNull annotations on the fields.
   */
  private FragmentCodeValidationBinding(@NonNull RelativeLayout rootView,
      @NonNull FragmentContainerView codeValidationLogoViewFragment,
      @NonNull TextView codeValidationTitleTextView, @NonNull OTPTextView otpTextView,
      @NonNull Button resendCodeButton, @NonNull CircularProgressButton validateCodeButton,
      @NonNull TextView verifyOptionsSubtitle) {
    this.rootView = rootView;
    this.codeValidationLogoViewFragment = codeValidationLogoViewFragment;
    this.codeValidationTitleTextView = codeValidationTitleTextView;
    this.otpTextView = otpTextView;
    this.resendCodeButton = resendCodeButton;
    this.validateCodeButton = validateCodeButton;
    this.verifyOptionsSubtitle = verifyOptionsSubtitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCodeValidationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCodeValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false for attaching. The parent, if any, only supplies layout
    // params, and attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_code_validation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCodeValidationBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.code_validation_logo_view_fragment;
      FragmentContainerView codeValidationLogoViewFragment = ViewBindings.findChildViewById(rootView, id);
      if (codeValidationLogoViewFragment == null) {
        break missingId;
      }

      id = R.id.code_validation_title_text_view;
      TextView codeValidationTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (codeValidationTitleTextView == null) {
        break missingId;
      }

      // The OTP view is checked after the title. A layout missing both the title and the OTP view
      // therefore reports code_validation_title_text_view.
      id = R.id.otp_text_view;
      OTPTextView otpTextView = ViewBindings.findChildViewById(rootView, id);
      if (otpTextView == null) {
        break missingId;
      }

      id = R.id.resend_code_button;
      Button resendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (resendCodeButton == null) {
        break missingId;
      }

      id = R.id.validate_code_button;
      CircularProgressButton validateCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (validateCodeButton == null) {
        break missingId;
      }

      id = R.id.verify_options_subtitle;
      TextView verifyOptionsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (verifyOptionsSubtitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast to RelativeLayout throws
      // ClassCastException if bind is given a tree with another root type.
      return new FragmentCodeValidationBinding((RelativeLayout) rootView,
          codeValidationLogoViewFragment, codeValidationTitleTextView, otpTextView, resendCodeButton,
          validateCodeButton, verifyOptionsSubtitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name. The exception carries
    // that name, so a broken layout is reported by the view at fault and not as a bare null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
