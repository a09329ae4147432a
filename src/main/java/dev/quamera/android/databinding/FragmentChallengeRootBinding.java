/*
 * Gives typed access to the seven named views of the challenge root fragment layout, whose root is
 * a RelativeLayout. inflate builds the tree and passes it to bind. bind resolves each id in a
 * fixed order, then either returns a binding holding all seven views or throws, naming the first
 * id it could not find. The fields are final and set once in the private constructor, so a
 * binding's views never change after bind returns.
 */
package dev.quamera.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.leandroborgesferreira.loadingbutton.customViews.CircularProgressButton;

import dev.quamera.android.R;

public final class FragmentChallengeRootBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FragmentContainerView challengeRootLogoFragment;

  @NonNull
  public final TextView challengeTitleTextView;

  @NonNull
  public final CircularProgressButton createNewAccount;

  @NonNull
  public final TextView logoutSubtitle;

  @NonNull
  public final CircularProgressButton logoutThisDeviceBtn;

  @NonNull
  public final LinearLayout verifyLinearLayout;

  @NonNull
  public final CircularProgressButton verifyToContinueButton;

  private FragmentChallengeRootBinding(@NonNull RelativeLayout rootView,
      @NonNull FragmentContainerView challengeRootLogoFragment,
      @NonNull TextView challengeTitleTextView, @NonNull CircularProgressButton createNewAccount,
      @NonNull TextView logoutSubtitle, @NonNull CircularProgressButton logoutThisDeviceBtn,
      @NonNull LinearLayout verifyLinearLayout,
      @NonNull CircularProgressButton verifyToContinueButton) {
    this.rootView = rootView;
    this.challengeRootLogoFragment = challengeRootLogoFragment;
    this.challengeTitleTextView = challengeTitleTextView;
    this.createNewAccount = createNewAccount;
    this.logoutSubtitle = logoutSubtitle;
    this.logoutThisDeviceBtn = logoutThisDeviceBtn;
    this.verifyLinearLayout = verifyLinearLayout;
    this.verifyToContinueButton = verifyToContinueButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChallengeRootBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater builds no layout params from the root's layout attributes,
    // and the root stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChallengeRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_challenge_root, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because the parent is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChallengeRootBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      // The order of these checks decides which id the error names. If challenge_title_text_view
      // and create_new_account were both absent, the break after the title lookup fires first, and
      // only challenge_title_text_view is reported.
      id = R.id.challenge_root_logo_fragment;
      FragmentContainerView challengeRootLogoFragment = ViewBindings.findChildViewById(rootView, id);
      if (challengeRootLogoFragment == null) {
        break missingId;
      }

      id = R.id.challenge_title_text_view;
      TextView challengeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (challengeTitleTextView == null) {
        break missingId;
      }

      id = R.id.create_new_account;
      CircularProgressButton createNewAccount = ViewBindings.findChildViewById(rootView, id);
      if (createNewAccount == null) {
        break missingId;
      }

      id = R.id.logout_subtitle;
      TextView logoutSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (logoutSubtitle == null) {
        break missingId;
      }

      id = R.id.logout_this_device_btn;
      CircularProgressButton logoutThisDeviceBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoutThisDeviceBtn == null) {
        break missingId;
      }

      id = R.id.verify_linear_layout;
      LinearLayout verifyLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (verifyLinearLayout == null) {
        break missingId;
      }

      id = R.id.verify_to_continue_button;
      CircularProgressButton verifyToContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyToContinueButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout. A tree with another root type
      // makes bind throw ClassCastException instead of the missing-view error.
      return new FragmentChallengeRootBinding((RelativeLayout) rootView,
          challengeRootLogoFragment, challengeTitleTextView, createNewAccount, logoutSubtitle,
          logoutThisDeviceBtn, verifyLinearLayout, verifyToContinueButton);
    }
    // getResourceName yields the full package:type/entry form. If logoutSubtitle is the first
    // lookup to fail, the message reads "Missing required view with ID:" followed by the
    // package-qualified id/logout_subtitle name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
