// Stand-in for the loading-button library's CircularProgressButton, which no reachable registry
// serves: a plain button that shows itself busy, with only the members this project calls.
package com.github.leandroborgesferreira.loadingbutton.customViews

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton

class CircularProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatButton(context, attrs) {

    /** Shows the button busy: dimmed, and taps are ignored until [revertAnimation]. */
    fun startAnimation() {
        isClickable = false
        alpha = 0.5f
    }

    fun revertAnimation() {
        isClickable = true
        alpha = 1f
    }
}
