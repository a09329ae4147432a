/*
 * Shows the brand's logo or, when the brand has no logo, the project name, using the challenge
 * details held by the activity-scoped ChallengeViewModel. Each update reloads the image and sets
 * both views again, so only one of the two is visible.
 */
package dev.quamera.rupt.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import dev.quamera.android.R
import dev.quamera.rupt.view_models.ChallengeViewModel

class LogoFragment : Fragment() {
    private val viewModel: ChallengeViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_logo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observes with the view's lifecycle, so each new view gets the details loaded so far.
        viewModel.challengeDetails.observe(viewLifecycleOwner) {
            // Glide ties the request to this fragment's lifecycle. Visibility is decided from the
            // view model's current value, which is the value being delivered to this observer.
            view.findViewById<ImageView>(R.id.logo_image_view)?.let { imageView ->
                Glide.with(this)
                    .load(it.brand.logo)
                    .into(imageView)
                imageView.visibility = if (viewModel.challengeDetails.value?.brand?.logo != null) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            }

            view.findViewById<TextView>(R.id.logo_text_view)?.let { textView ->
                textView.text = it.project.name
                // This is the inverse of the image test above, so the name appears only when there
                // is no logo.
                textView.visibility = if (viewModel.challengeDetails.value?.brand?.logo != null) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            }
        }
    }
}
