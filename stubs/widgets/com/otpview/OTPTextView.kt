// Stand-in for the OTP view library's code field, which no reachable registry serves: a plain
// text field for a code of OTP_LENGTH digits, with only the members this project calls.
package com.otpview

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

class OTPTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    var otpListener: OTPListener? = null

    /** The code typed so far, or null while the field is empty. */
    val otp: String?
        get() = text?.toString()?.ifEmpty { null }

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                setTextColor(Color.BLACK)
                otpListener?.onInteractionListener()
                if (s?.length == OTP_LENGTH) {
                    otpListener?.onOTPComplete(s.toString())
                }
            }
        })
    }

    fun requestFocusOTP() {
        requestFocus()
    }

    fun showSuccess() {
        setTextColor(Color.rgb(0x2E, 0x8B, 0x57))
    }

    fun showError() {
        setTextColor(Color.RED)
    }

    companion object {
        const val OTP_LENGTH = 6
    }
}
