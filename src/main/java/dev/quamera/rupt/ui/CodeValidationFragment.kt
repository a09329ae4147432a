/*
 * Lets the user enter a one-time code, check it through Rupt, and ask for a new code after a wait.
 * Completing the OTP field enables the validate button and tints it with the brand colour from the
 * shared ChallengeViewModel. A valid code navigates to device_limiter, and a wrong one marks the
 * field as an error. A 30-second CountDownTimer drives the resend button and shares the
 * remainingToResend counter with the resend handler.
 */
package dev.quamera.rupt.ui

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.github.leandroborgesferreira.loadingbutton.customViews.CircularProgressButton
import com.otpview.OTPListener
import com.otpview.OTPTextView
import dev.quamera.android.R
import dev.quamera.rupt.Rupt
import dev.quamera.rupt.view_models.ChallengeViewModel

class CodeValidationFragment : Fragment() {

    private val viewModel: ChallengeViewModel by activityViewModels()

    /**
     * Seconds left before a resend is allowed. onTick runs once as soon as the timer starts and
     * lowers the count before showing it, so a fresh start shows 29 first.
     */
    private var remainingToResend = 30

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_code_validation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val validateButton: CircularProgressButton = view.findViewById(R.id.validate_code_button)

        val otpTextView: OTPTextView = view.findViewById(R.id.otp_text_view)
        otpTextView.requestFocusOTP()
        otpTextView.otpListener = object : OTPListener {
            override fun onInteractionListener() {

            }

            // Only a complete code enables the button. It uses the brand's primary_color once
            // details have loaded, or else the fixed hex fallback.
            override fun onOTPComplete(otp: String) {
                validateButton.isEnabled = true
                validateButton.setBackgroundColor(
                    Color.parseColor(
                        viewModel.challengeDetails.value?.brand?.primary_color ?: "#0b75ff"
                    )
                )
            }
        }

        validateButton.setOnClickListener {
            // Nothing happens while the field holds no code. The animation is reverted in the
            // callback whatever the result.
            otpTextView.otp?.let { otp ->
                validateButton.startAnimation()
                Rupt.validateCode(otp) {
                    validateButton.revertAnimation()
                    if (it) {
                        otpTextView.showSuccess()
                        findNavController().navigate("device_limiter")
                    } else {
                        otpTextView.showError()
                        Toast.makeText(context, "Incorrect or expired code", Toast.LENGTH_LONG)
                            .show()
                    }

                }
            }
        }

        view.findViewById<Button>(R.id.resend_code_button)?.let { button ->
            button.setOnClickListener {
                it.isEnabled = false
                Rupt.resendCode {
                    Toast.makeText(context, "Code resent", Toast.LENGTH_LONG).show()
                    // Restarting from 30 lets the label count down again. Cancelling first keeps
                    // only one countdown running.
                    remainingToResend = 30
                    timer.cancel()
                    timer.start()
                    it.isEnabled = true
                }
            }
        }

        // onTick runs at once on start and keeps the resend button disabled until the counter
        // reaches zero.
        timer.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer lives as long as the fragment, not the view, so it has to be stopped here.
        timer.cancel()
    }

    // Counts down the seconds until a new code may be requested
    private val timer = object : CountDownTimer(30_000, 1_000) {
        // The timer is cancelled with the view; button updates are still skipped while there is no
        // view.
        override fun onTick(millisUntilFinished: Long) {
            remainingToResend--
            view?.let { view ->
                view.findViewById<Button>(R.id.resend_code_button)?.let { button ->
                    button.text = getString(R.string.resend_in_xx_seconds, remainingToResend)
                    button.isEnabled = remainingToResend <= 0
                    button.setTextColor(resources.getColor(com.otpview.R.color.grey))
                }
            }
        }

        override fun onFinish() {
            // Forces zero even if a tick was missed, then switches the countdown label to the
            // plain resend text in the link colour.
            remainingToResend = 0
            view?.let { view ->
                view.findViewById<Button>(R.id.resend_code_button)?.let { button ->
                    button.isEnabled = true
                    button.setTextColor(resources.getColor(R.color.link))
                    button.text = getString(R.string.resend_code)
                }
            }
        }
    }
}
