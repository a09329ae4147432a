/*
 * Drives each screen of ChallengeActivity against StandInServer. openChallenge builds an account
 * past its device limit and attaches a plain host activity through Rupt. It reads the challenge id
 * from the intent that attach started and launches ChallengeActivity with that same intent. Tests
 * then click views and poll until one of three things is true: the navigation route, the server's
 * live Challenge record (attempts and code) or device list, or the callback names collected in
 * calls. tearDown destroys the activity, so late network answers cannot touch the next test's
 * screens.
 */
package dev.quamera.rupt

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.otpview.OTPTextView

import dev.quamera.android.R
import dev.quamera.rupt.models.Brand
import dev.quamera.rupt.standin.StandInServer
import dev.quamera.rupt.ui.ChallengeActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch

/**
 * The tall h1200dp screen lets the RecyclerView lay out all seven device rows at once, which the
 * childCount check and findViewHolderForAdapterPosition depend on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class ChallengeScreensTest {
    private val server = StandInServer.shared
    /**
     * The logout callback can run on the event stream's thread while the test thread reads the
     * list, so a concurrent list is used.
     */
    private val calls = CopyOnWriteArrayList<String>()
    private lateinit var controller: ActivityController<ChallengeActivity>
    private lateinit var activity: ChallengeActivity
    /**
     * The server's own record, not a copy, so attempts and code read later show what the screens
     * have done since.
     */
    private lateinit var challenge: StandInServer.Challenge

    @Before
    fun setUp() {
        server.reset()
        resetRupt()
    }

    /** Ends the screen, so an answer that comes after the test lays out no view in the next one. */
    @After
    fun tearDown() {
        // A test that fails before openChallenge never sets the controller, and touching an unset
        // lateinit would throw.
        if (::controller.isInitialized) {
            controller.pause().stop().destroy()
        }
    }

    /** Attaches this device past the project's limit and opens the challenge that attach shows. */
    private fun openChallenge(
        requireVerification: Boolean = true,
        email: String? = "ann@example.com",
        phone: String? = "+1 555 0100",
        logo: String? = null,
        overallLimit: Int = 1,
        computerLimit: Int = 0,
        computers: Int = 1,
        tablets: Int = 0
    ) {
        // Cleared because one test calls openChallenge twice, and its assertions expect only the
        // current run's callbacks.
        calls.clear()
        // The third Brand argument decides whether the root screen demands verification, as the
        // tests below show.
        server.addProject("client-2", "Acme Notes", Brand(logo, null, requireVerification, false), overallLimit, computerLimit)
        // With the defaults (overall limit 1, one computer), this phone makes two devices, and 2 >
        // 1 makes the server attach a challenge.
        repeat(computers) { server.attachDevice("client-2", "ann", "computer-$it", "computer") }
        repeat(tablets) { server.attachDevice("client-2", "ann", "tablet-$it", "tablet") }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Attach reports this ANDROID_ID, so the phone appears in the server's device list as
        // "this-phone".
        Settings.Secure.putString(host.contentResolver, Settings.Secure.ANDROID_ID, "this-phone")
        Rupt.configure(
            "client-2", "ann", email, phone,
            onCreateNewAccount = { calls += "new account" },
            onLogoutCurrentDevice = { calls += "logout" }
        )
        Rupt.attach(host) { calls += "attached" }
        // Waits for attach's onComplete. Only after it has run is the challenge activity recorded
        // as started.
        awaitMain { "attached" in calls }
        val intent = shadowOf(host).nextStartedActivity
        // The double !! fails the test here if attach started no activity or the server has no
        // such challenge.
        challenge = server.challenge(intent.getStringExtra(ChallengeActivity.CHALLENGE_ID)!!)!!
        // Uses the very intent attach started, so ChallengeActivity receives the challenge id
        // extra.
        controller = Robolectric.buildActivity(ChallengeActivity::class.java, intent).setup()
        activity = controller.get()
        // Challenge details load asynchronously, and the title holds the project name only once
        // they have arrived.
        awaitMain { text(R.id.challenge_title_text_view).contains("Acme Notes") }
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
    }

    private fun navController() = activity.findNavController(R.id.challenge_nav_host_fragment)

    /**
     * Null until the navigation graph is set.
     */
    private fun route() = navController().currentDestination?.route

    /**
     * Fails with awaitMain's ten-second timeout when the screen never reaches the route.
     */
    private fun awaitRoute(route: String) = awaitMain { route() == route }

    @Test
    fun rootVerifiesWhenRequiredWithAContactAndBackPressStays() {
        openChallenge()
        assertEquals("Acme Notes needs to verify this device", text(R.id.challenge_title_text_view))
        // While verification is required and a contact exists, a back press on the root screen
        // must not finish the activity. It shows a toast instead.
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)
        assertEquals("Please verify your account first.", ShadowToast.getTextOfLatestToast())
        click(R.id.verify_to_continue_button)
        awaitRoute("verification")
    }

    @Test
    fun rootReviewsDevicesWithoutVerification() {
        // Either case leads to review without verification: the brand does not require it, or it
        // does but the user has neither email nor phone to verify with. Each pass resets the
        // server and Rupt, because both singletons keep state between setups.
        for (setup in listOf({ openChallenge(requireVerification = false) }, { openChallenge(email = null, phone = null) })) {
            server.reset()
            resetRupt()
            setup()
            assertEquals("Review devices", text(R.id.verify_to_continue_button))
            click(R.id.verify_to_continue_button)
            awaitRoute("device_limiter")
        }
    }

    @Test
    fun rootCreatesANewAccount() {
        openChallenge()
        click(R.id.create_new_account)
        // The host callback must run synchronously on the click, before the server hears about it,
        // so the list holds exactly these two names.
        assertEquals(listOf("attached", "new account"), calls)
        assertTrue(activity.isFinishing)
        // The "new_account" attempt reaches the server asynchronously, after the activity has
        // started finishing.
        awaitMain { "new_account" in challenge.attempts }
    }

    @Test
    fun rootLogsOutThisDevice() {
        openChallenge()
        click(R.id.logout_this_device_btn)
        awaitMain { "logout" in calls && activity.isFinishing }
        // single() also checks that logging out sent exactly one attempt.
        assertEquals("logout", challenge.attempts.single())
        // Only the computer attached in setup is left, so the phone was detached.
        assertEquals(listOf("computer-0"), server.devices("ann").map { it.identifier })
    }

    @Test
    fun verificationShowsTheChannelsWithAContactAndSendsACode() {
        openChallenge(phone = null)
        click(R.id.verify_to_continue_button)
        // The route changes before the details fill the button label, so both conditions are
        // waited for.
        awaitMain { route() == "verification" && text(R.id.email_channel_button) == "Email ann@example.com" }
        // The server offers the text channel only when a phone is known, and here phone is null.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.text_channel_button).visibility)
        click(R.id.email_channel_button)
        awaitRoute("validation")
        // A "verify" attempt makes the server generate a fresh six-digit code.
        assertEquals(listOf("verify"), challenge.attempts)
        assertTrue(challenge.code!!.matches(Regex("[0-9]{6}")))
    }

    @Test
    fun codeValidationResendsAndAcceptsOnlyTheSentCode() {
        openChallenge()
        click(R.id.verify_to_continue_button)
        awaitRoute("verification")
        // The button has no click listener until the details load, and a click before that would
        // do nothing.
        awaitMain { activity.findViewById<View>(R.id.text_channel_button).hasOnClickListeners() }
        click(R.id.text_channel_button)
        awaitRoute("validation")
        // The user reads the code in another app and comes back to the same screen.
        controller.pause().stop().restart().start().resume()
        assertEquals("validation", route())
        val otp = activity.findViewById<OTPTextView>(R.id.otp_text_view)
        val validate = activity.findViewById<Button>(R.id.validate_code_button)
        val resend = activity.findViewById<Button>(R.id.resend_code_button)
        val sent = challenge.code!!
        // Validate stays disabled until a full code is entered.
        assertFalse(validate.isEnabled)

        // Adds 1 to each digit mod 10, so every digit differs but the length stays six. "093512"
        // becomes "104623".
        otp.setText(sent.map { (it - '0' + 1) % 10 }.joinToString(""))
        assertTrue(validate.isEnabled)
        validate.performClick()
        awaitMain { ShadowToast.getTextOfLatestToast() == "Incorrect or expired code" }
        assertEquals("validation", route())

        assertFalse(resend.isEnabled)
        // Advances the main looper's clock past the resend countdown, which lasts under 31
        // seconds, so the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertEquals("Resend code", resend.text.toString())
        resend.performClick()
        awaitMain { ShadowToast.getTextOfLatestToast() == "Code resent" }
        // The server's resend replaces the code, so the first code is no longer the current one.
        assertNotEquals(sent, challenge.code)
        // After the resend, the countdown starts again.
        assertEquals("Resend code in 29 seconds", resend.text.toString())

        otp.setText(challenge.code)
        validate.performClick()
        awaitRoute("device_limiter")
    }

    private fun openDeviceLimiter(): RecyclerView {
        // Seven devices (four computers, two tablets, this phone) against an overall limit of 4
        // and a computer limit of 2. The screen must therefore ask for 7 - 4 = 3 logouts, two of
        // them computers (4 - 2), which leaves 1 device of any type.
        openChallenge(requireVerification = false, overallLimit = 4, computerLimit = 2, computers = 4, tablets = 2)
        click(R.id.verify_to_continue_button)
        awaitRoute("device_limiter")
        val list = activity.findViewById<RecyclerView>(R.id.attached_devices_rv)
        // Rows and subtitle arrive asynchronously, and seven rows means every device is bound.
        awaitMain { list.childCount == 7 && text(R.id.limiter_subtitle).isNotEmpty() }
        return list
    }

    private fun select(list: RecyclerView, vararg identifiers: String) {
        val devices = server.devices("ann")
        for (identifier in identifiers) {
            // Assumes the adapter position equals the device's index in the server's list, which
            // keeps attach order. Clicking itemView runs the adapter's toggle.
            list.findViewHolderForAdapterPosition(devices.indexOfFirst { it.identifier == identifier })!!.itemView.performClick()
        }
    }

    @Test
    fun deviceLimiterLogsOutTheSelectedDevicesUntilUnderTheLimit() {
        val list = openDeviceLimiter()
        assertEquals("To proceed, log out of 2 computers, 1 device from the devices below.", text(R.id.limiter_subtitle))
        // Position 6 is this phone, the last device attached.
        val row = list.findViewHolderForAdapterPosition(6)!!.itemView
        assertTrue(row.findViewById<TextView>(R.id.device_usage_title_text_view).text.endsWith(" (this device)"))
        // Disabled while nothing is selected.
        assertFalse(activity.findViewById<View>(R.id.logout_selected_devices_button).isEnabled)

        // Selects exactly the three logouts the subtitle asks for.
        select(list, "computer-0", "computer-1", "tablet-0")
        click(R.id.logout_selected_devices_button)
        awaitRoute("success")
        // Success is pushed on top of the limiter, not in place of it.
        assertEquals("device_limiter", navController().previousBackStackEntry?.destination?.route)
        // Four devices remain, meeting the overall limit of 4, and two computers, meeting the
        // computer limit.
        assertEquals(listOf("computer-2", "computer-3", "tablet-1", "this-phone"), server.devices("ann").map { it.identifier })
        assertEquals("Continue to Acme Notes", text(R.id.continue_to_app_button))
        click(R.id.continue_to_app_button)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deviceLimiterLoggingOutThisDeviceFinishes() {
        val list = openDeviceLimiter()
        // Selecting this phone means the logout callback runs and the activity finishes, instead
        // of moving on to success.
        select(list, "this-phone")
        click(R.id.logout_selected_devices_button)
        awaitMain { "logout" in calls && activity.isFinishing }
        assertTrue(server.devices("ann").none { it.identifier == "this-phone" })
    }

    @Test
    fun deviceLimiterFinishesWhenThisDeviceIsNotTheLastToBeLoggedOut() {
        val list = openDeviceLimiter()
        // The other device's detach is held, so this device's answer reaches the screen first.
        val latch = CountDownLatch(1)
        // StandInServer blocks the detach request for computer-0 until the latch counts down.
        server.heldDetach = server.devices("ann").first { it.identifier == "computer-0" }.id to latch
        select(list, "this-phone", "computer-0")
        click(R.id.logout_selected_devices_button)
        awaitMain { server.devices("ann").none { it.identifier == "this-phone" } }
        // Gives the phone's detach answer time to be handled on the main looper while computer-0's
        // answer is still held.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        // Releases computer-0's detach, whose answer now arrives last.
        latch.countDown()
        awaitMain { activity.isFinishing }
        // 7 devices minus this phone and computer-0.
        assertEquals(5, server.devices("ann").size)
    }

    @Test
    fun logoShowsTheProjectNameOrTheBrandLogo() {
        openChallenge()
        assertEquals("Acme Notes", text(R.id.logo_text_view))
        // Hidden as INVISIBLE, not GONE, when there is no brand logo.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.logo_image_view).visibility)

        server.reset()
        resetRupt()
        // An android.resource URI to a drawable in the package, so the logo loads without a
        // network.
        openChallenge(logo = "android.resource://dev.quamera.android/drawable/ic_computer")
        val logo = activity.findViewById<ImageView>(R.id.logo_image_view)
        // The image is set asynchronously, so this waits until a drawable is present.
        awaitMain { logo.drawable != null }
        assertEquals(View.VISIBLE, logo.visibility)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.logo_text_view).visibility)
    }
}
