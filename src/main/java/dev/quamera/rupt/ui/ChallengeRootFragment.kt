/*
 * Shows the challenge screen from an activity-scoped ChallengeViewModel, whose challengeDetails
 * LiveData drives the title, the verify button's label and destination, and the create-account
 * button's color. Each emission re-reads these values and replaces the verify button's click
 * listener. The create-account and logout buttons report the choice through Rupt.attemptChallenge,
 * invoke the matching Rupt callback and finish the host activity.
 */
package dev.quamera.rupt.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.github.leandroborgesferreira.loadingbutton.customViews.CircularProgressButton
import dev.quamera.android.R
import dev.quamera.rupt.Rupt
import dev.quamera.rupt.view_models.ChallengeViewModel

class ChallengeRootFragment : Fragment() {
    /**
     * Scoped to the activity, so the fragments reached by navigation read the same challenge
     * details.
     */
    private val viewModel: ChallengeViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_challenge_root,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val titleTextView = view.findViewById<TextView>(R.id.challenge_title_text_view)
        // Sets a title before any details arrive; if none are loaded yet, the project name is
        // empty.
        if (titleTextView != null) {
            val projectName = viewModel.challengeDetails.value?.project?.name ?: ""
            titleTextView.text = getString(R.string.challenge_title, projectName)
        }
        viewModel.challengeDetails.observe(viewLifecycleOwner) { details ->
            titleTextView?.text = getString(R.string.challenge_title, details.project.name)
            
            // Verify button leads to verification or to the device limiter
            val verifyButton = view.findViewById<CircularProgressButton>(R.id.verify_to_continue_button)
            if (verifyButton != null) {
                val requiresVerification =
                    viewModel.challengeDetails.value?.brand?.require_verification == true
                val hasContact =
                    viewModel.challengeDetails.value?.user?.email != null || viewModel.challengeDetails.value?.user?.phone != null

                // Both conditions must hold to keep the verification path. For example,
                // require_verification true with neither email nor phone relabels the button to
                // review devices and sends clicks to device_limiter.
                if (! (requiresVerification && hasContact)) {
                    verifyButton.text = getString(R.string.review_devices)
                }
                
                // The listener captures the flags from this emission, and a later emission
                // installs a new one.
                verifyButton.setOnClickListener {
                    if (requiresVerification && hasContact) {
                        findNavController().navigate("verification")
                    } else {
                        findNavController().navigate("device_limiter")
                    }
                }
            }
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            viewModel.challengeDetails.value?.brand?.primary_color?.let { color ->
                view.findViewById<CircularProgressButton>(R.id.create_new_account)?.setBackgroundColor(
                    Color.parseColor(color)
                )
            }
        }

        view.findViewById<CircularProgressButton>(R.id.create_new_account).apply {
            setOnClickListener {
                // The result callback is empty, so the activity finishes without waiting for it.
                Rupt.attemptChallenge(null, "new_account") { }
                Rupt.onCreateNewAccount?.invoke()
                activity?.finish()
            }
        }

        view.findViewById<CircularProgressButton>(R.id.logout_this_device_btn)?.apply {
            setOnClickListener {
                startAnimation()
                // Detach starts only after the logout attempt completes. The button is restored
                // and the activity finishes only after detach completes.
                Rupt.attemptChallenge(null, "logout") {
                    Rupt.detach(null) {
                        revertAnimation()
                        Rupt.onLogoutCurrentDevice?.invoke()
                        activity?.finish()
                    }
                }
            }
        }
    }
}
