// Stand-in for the OTP view library's listener, which no reachable registry serves.
package com.otpview

interface OTPListener {
    fun onInteractionListener()

    fun onOTPComplete(otp: String)
}
