/*
 * Wraps the challenge activity's layout, a FrameLayout whose one required child is a
 * FragmentContainerView, and gives callers both as fields. Callers either inflate the layout
 * through one of the two inflate methods, which both end in bind, or call bind on a view tree they
 * already have. bind either returns a complete binding or throws, so a returned object never holds
 * a null view.
 */
package dev.quamera.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dev.quamera.android.R;

public final class ActivityChallengeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView challengeNavHostFragment;

  private ActivityChallengeBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView challengeNavHostFragment) {
    this.rootView = rootView;
    this.challengeNavHostFragment = challengeNavHostFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from the root's layout
    // attributes. Attaching is left to the addView call below, so the root is added at most once.
    View root = inflater.inflate(R.layout.activity_challenge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChallengeBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.challenge_nav_host_fragment;
      FragmentContainerView challengeNavHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (challengeNavHostFragment == null) {
        break missingId;
      }

      return new ActivityChallengeBinding((FrameLayout) rootView, challengeNavHostFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
