/*
 * Runs a host app's whole flow under Robolectric and prints what happens instead of asserting
 * anything. It registers a project on StandInServer and gives the account one computer, then sets
 * the host activity's ANDROID_ID. It configures Rupt with three callbacks, attaches and then
 * detaches. Both SDK calls finish asynchronously, so each one sets the shared done flag in its
 * onComplete, and awaitMain idles the main looper until that flag is true.
 */
package dev.quamera.rupt.example

import android.app.Activity
import android.provider.Settings

import dev.quamera.rupt.Rupt
import dev.quamera.rupt.awaitMain
import dev.quamera.rupt.models.Event
import dev.quamera.rupt.standin.StandInServer
import dev.quamera.rupt.ui.ChallengeActivity

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The README's example: a host app's activity using the SDK, run against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    @Test
    fun run() {
        val server = StandInServer.shared
        // With an overall limit of 1 and the computer attached below, this phone becomes the
        // account's second device. The server's over-limit check (2 > 1) then puts a challenge id
        // in the attach answer, and the activity started by attach carries that id.
        server.addProject("example-client", "Example Notes", overallLimit = 1)
        server.attachDevice("example-client", "user-42", "old-laptop", "computer")

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The tests expect attach to report this ANDROID_ID as the device identifier, so the
        // server records the phone as "example-phone".
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "example-phone")
        // Written by the onComplete lambdas and read by awaitMain, both on the test thread while
        // the main looper idles.
        var done = false

        // --- what a host app writes ---
        Rupt.configure(
            clientId = "example-client",
            account = "user-42",
            email = "user42@example.com",
            onCreateNewAccount = { println("onCreateNewAccount ran") },
            onLogoutCurrentDevice = { println("onLogoutCurrentDevice ran") },
            onLimitExceeded = { println("onLimitExceeded ran") }
        )
        Rupt.attach(activity, mutableMapOf("plan" to "pro"), Event.sign_up) {
            println("attach onComplete ran, device id: ${Rupt.deviceId}")
            done = true
        }
        // awaitMain throws "timed out" if onComplete has not run within ten seconds.
        awaitMain { done }
        // nextStartedActivity is null when attach started nothing, so the print below uses a safe
        // call.
        val challenge = shadowOf(activity).nextStartedActivity
        println("challenge shown: ${challenge?.getStringExtra(ChallengeActivity.CHALLENGE_ID)}")

        // Must be reset before detach, otherwise the next awaitMain would return at once on the
        // value left by attach.
        done = false
        Rupt.detach(null) {
            println("detach onComplete ran")
            done = true
        }
        awaitMain { done }
        // Once the phone is detached, only the computer's identifier should be left on the
        // account.
        println("devices left on the server: ${server.devices("user-42").map { it.identifier }}")
    }
}
