/*
 * Runs a challenge flow. On creation it stores the device id in an activity-scoped view model and,
 * when the launching intent carries a challenge id, stores the details that Rupt returns through a
 * callback. Each resume installs a graph of five fragment destinations, starting at
 * "challenge_root", on the challenge nav host. Back presses only show a toast.
 */
package dev.quamera.rupt.ui

import android.os.Bundle
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.createGraph
import androidx.navigation.findNavController
import androidx.navigation.fragment.fragment
import dev.quamera.android.R
import dev.quamera.rupt.Rupt
import dev.quamera.rupt.view_models.ChallengeViewModel

class ChallengeActivity : AppCompatActivity() {
    /**
     * Scoped to this activity through viewModels(), so it survives configuration changes and keeps
     * the device id and challenge details stored in onCreate.
     */
    private val viewModel: ChallengeViewModel by viewModels()

    companion object {
        // Intent extra key. Without a string under it, no challenge details are requested.
        const val CHALLENGE_ID = "CHALLENGE_ID"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_challenge)
        supportActionBar?.hide()

        viewModel.deviceId.value = Rupt.deviceId

        intent.extras?.getString(CHALLENGE_ID)?.let { challengeId ->
            Rupt.getChallengeDetails(challengeId) { challengeDetails ->
                viewModel.challengeDetails.value = challengeDetails
            }
        }
        // Back navigation is blocked until the challenge is completed
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            // The callback is enabled from the start and nothing here disables it, so system back
            // never finishes this activity.
            override fun handleOnBackPressed() {
                Toast.makeText(
                    this@ChallengeActivity,
                    "Please verify your account first.",
                    Toast.LENGTH_LONG
                ).show()
            }
        })
    }

    override fun onResume() {
        super.onResume()

        // The nav host comes from activity_challenge, which is set in onCreate, so the lookup can
        // find it by onResume.
        val navController = findNavController(R.id.challenge_nav_host_fragment)
        // The first resume sets the graph. Later ones, such as a return from another app, assign an
        // equal graph, which keeps the back stack and the screen the user left.
        navController.graph = navController.createGraph(startDestination = "challenge_root") {
            fragment<ChallengeRootFragment>("challenge_root") {
                label = "Challenge root"
            }
            fragment<VerificationOptionsFragment>("verification") {
                label = "Verification"
            }
            fragment<CodeValidationFragment>("validation") {
                label = "Validate code"
            }
            fragment<DeviceLimiterFragment>("device_limiter") {
                label = "Device limits"
            }
            fragment<SuccessFragment>("success") {
                label = "Success"
            }
        }
    }
}
