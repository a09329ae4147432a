/*
 * Smoke tests for the UI resources. One test opens ChallengeActivity with no challenge id and
 * checks that the root screen's three buttons are visible. The other inflates every generated view
 * binding for the module's layouts. setUp clears StandInServer and the Rupt singleton first, so
 * nothing an earlier test attached or configured leaks in.
 */
package dev.quamera.rupt

import android.view.View

import dev.quamera.android.R
import dev.quamera.android.databinding.ActivityChallengeBinding
import dev.quamera.android.databinding.FragmentChallengeRootBinding
import dev.quamera.android.databinding.FragmentCodeValidationBinding
import dev.quamera.android.databinding.FragmentDeviceLimiterBinding
import dev.quamera.android.databinding.FragmentLogoBinding
import dev.quamera.android.databinding.FragmentSuccessBinding
import dev.quamera.android.databinding.FragmentVerificationOptionsBinding
import dev.quamera.android.databinding.RuptDeviceUsageViewHolderBinding
import dev.quamera.rupt.standin.StandInServer
import dev.quamera.rupt.ui.ChallengeActivity

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BuildTest {
    @Before
    fun setUp() {
        // Closes any event streams and drops all projects, devices and challenges that an earlier
        // test left in the shared server.
        StandInServer.shared.reset()
        resetRupt()
    }

    @Test
    fun challengeActivityOpensOnTheRootScreen() {
        // The intent has no challenge id extra, so this checks only the initial layout and not any
        // loaded challenge.
        val activity = Robolectric.buildActivity(ChallengeActivity::class.java).setup().get()
        for (button in listOf(R.id.verify_to_continue_button, R.id.create_new_account, R.id.logout_this_device_btn)) {
            // The root screen's buttons must all start VISIBLE, before any challenge details
            // arrive.
            assertEquals(View.VISIBLE, activity.findViewById<View>(button).visibility)
        }
    }

    @Test
    fun bindingsBindTheirLayouts() {
        val activity = Robolectric.buildActivity(ChallengeActivity::class.java).setup().get()
        val inflater = activity.layoutInflater
        // A generated binding's inflate throws when its layout lacks a view the binding requires.
        // The real check is that none of these calls throws.
        val roots = listOf(
            ActivityChallengeBinding.inflate(inflater).root,
            FragmentChallengeRootBinding.inflate(inflater).root,
            FragmentCodeValidationBinding.inflate(inflater).root,
            FragmentDeviceLimiterBinding.inflate(inflater).root,
            FragmentLogoBinding.inflate(inflater).root,
            FragmentSuccessBinding.inflate(inflater).root,
            FragmentVerificationOptionsBinding.inflate(inflater).root,
            RuptDeviceUsageViewHolderBinding.inflate(inflater).root
        )
        // Only confirms that all eight bindings were built.
        assertEquals(8, roots.size)
    }
}
