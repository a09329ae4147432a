/*
 * Shows the last screen of a challenge flow. It labels and colours one button from the current
 * challenge details in the activity-scoped ChallengeViewModel, and closes the host activity when
 * the button is tapped. The details are read once when the view is created and not observed, so
 * later changes leave the button as it is.
 */
package dev.quamera.rupt.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import dev.quamera.android.R
import dev.quamera.rupt.view_models.ChallengeViewModel

class SuccessFragment : Fragment() {

    private val viewModel: ChallengeViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val continueButton = view.findViewById<Button>(R.id.continue_to_app_button)
        // If the details, project or name is null, the label falls back to "the app".
        continueButton.text = getString(
            R.string.continue_to_xxxx,
            viewModel.challengeDetails.value?.project?.name ?: "the app"
        )
        // Color.parseColor throws IllegalArgumentException for a string it can't parse, so
        // primary_color must be a colour string such as #RRGGBB.
        continueButton.setBackgroundColor(
            Color.parseColor(viewModel.challengeDetails.value?.brand?.primary_color ?: "#0b75ff")
        )
        continueButton.setOnClickListener {
            // activity is null once the fragment is detached, so a tap then does nothing.
            activity?.finish()
        }
    }
}
