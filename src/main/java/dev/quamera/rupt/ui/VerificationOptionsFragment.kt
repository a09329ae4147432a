/*
 * Offers text message and email as channels for sending a verification code, and shows only the
 * channels the challenge's user has. It asks Rupt to attempt the challenge on the chosen channel,
 * then navigates to the "validation" destination when Rupt's callback runs. Button labels and
 * visibility follow the challengeDetails LiveData of the shared ChallengeViewModel. All the wiring
 * is redone on each onResume.
 */
package dev.quamera.rupt.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.github.leandroborgesferreira.loadingbutton.customViews.CircularProgressButton
import dev.quamera.android.R
import dev.quamera.rupt.Rupt
import dev.quamera.rupt.models.ChallengeChannel
import dev.quamera.rupt.view_models.ChallengeViewModel

class VerificationOptionsFragment : Fragment() {

    private val viewModel: ChallengeViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_verification_options, container, false)
    }

    override fun onResume() {
        super.onResume()

        // view is null outside the view's lifetime, so every later call on these buttons goes
        // through ?. and is skipped when a button is missing.
        val textCodeButton = view?.findViewById<CircularProgressButton>(R.id.text_channel_button)
        val emailCodeButton = view?.findViewById<CircularProgressButton>(R.id.email_channel_button)

        // The previous resume's observer goes, so only one holds these buttons, and none outlives
        // the view.
        viewModel.challengeDetails.removeObservers(viewLifecycleOwner)
        // LiveData delivers its current value to a new observer at once, so the buttons update on
        // each resume even when the details haven't changed.
        viewModel.challengeDetails.observe(viewLifecycleOwner) { challenge ->
            textCodeButton?.text = getString(R.string.text, challenge.user.phone ?: "")
            emailCodeButton?.text = getString(R.string.email, challenge.user.email ?: "")

            // A null phone hides the button, so its empty-string label is never seen. For example,
            // a user with only an email shows just the email button.
            textCodeButton?.visibility = if (challenge.user.phone == null) View.GONE else View.VISIBLE
            emailCodeButton?.visibility = if (challenge.user.email == null) View.GONE else View.VISIBLE
        }

        // setOnClickListener replaces any earlier listener, so repeated resumes leave one handler
        // per button.
        textCodeButton?.setOnClickListener {
            textCodeButton.startAnimation()
            Rupt.attemptChallenge(ChallengeChannel.text, "verify") {
                // The progress animation is reverted before navigating, so the button is back to
                // normal if the user returns to this screen.
                textCodeButton.revertAnimation()
                findNavController().navigate("validation")
            }
        }
        emailCodeButton?.setOnClickListener {
            emailCodeButton.startAnimation()
            Rupt.attemptChallenge(ChallengeChannel.email, "verify") {
                emailCodeButton.revertAnimation()
                findNavController().navigate("validation")
            }
        }
    }
}
