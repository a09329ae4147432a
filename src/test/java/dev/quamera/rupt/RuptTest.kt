/*
 * Tests Rupt's attach and detach against StandInServer. setUp clears the server and the Rupt
 * singleton, registers "client-1" with an overall limit of 2 and fixes the host's ANDROID_ID. It
 * then configures Rupt with a logout callback that records into calls. The attach helper waits for
 * onComplete and for the server to report one open event stream for the device, so that events the
 * server sends later reach the SDK. nextChallengeId polls the host's started activities for the
 * challenge screen.
 */
package dev.quamera.rupt

import android.app.Activity
import android.content.Intent
import android.provider.Settings

import dev.quamera.rupt.standin.StandInServer
import dev.quamera.rupt.ui.ChallengeActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class RuptTest {
    private val server = StandInServer.shared
    private val calls = CopyOnWriteArrayList<String>()
    private lateinit var host: Activity

    @Before
    fun setUp() {
        server.reset()
        // Limit 2: this device alone stays under it, but with a laptop and a tablet added, three
        // devices exceed it.
        server.addProject("client-1", "Acme Notes", overallLimit = 2)
        resetRupt()
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The identifier the attach helper looks for on the server.
        Settings.Secure.putString(host.contentResolver, Settings.Secure.ANDROID_ID, "android-id-1")
        Rupt.configure("client-1", "user-1", onLogoutCurrentDevice = { calls += "logout" })
    }

    private fun attach(): StandInServer.Device {
        Rupt.attach(host) { calls += "attached" }
        awaitMain { "attached" in calls }
        val device = server.devices("user-1").single { it.identifier == "android-id-1" }
        // The server drops events for a device with no open stream, so challenge and detach events
        // sent before this point would be lost.
        awaitMain { server.openStreams(device.id) == 1 }
        return device
    }

    private fun nextChallengeId(): String {
        var intent: Intent? = null
        // nextStartedActivity consumes each intent it returns, so the first non-null one is kept
        // in intent.
        awaitMain { shadowOf(host).nextStartedActivity?.also { intent = it } != null }
        assertEquals(ChallengeActivity::class.java.name, intent!!.component?.className)
        return intent!!.getStringExtra(ChallengeActivity.CHALLENGE_ID)!!
    }

    @Test
    fun attachSetsTheDeviceIdAndOpensTheStream() {
        val device = attach()
        assertEquals(device.id, Rupt.deviceId)
        // Under the limit, attach starts no challenge activity.
        assertNull(shadowOf(host).nextStartedActivity)
    }

    @Test
    fun attachOpensTheStreamForAClientIdThatAQueryWouldSplit() {
        // A raw query would split this id at "&" and decode "+" as a space. The test expects the
        // stream to open anyway, so the SDK must encode it.
        server.addProject("client+1&2", "Acme Notes")
        Rupt.configure("client+1&2", "user-1")
        attach()
    }

    @Test
    fun attachPastTheLimitShowsTheChallenge() {
        server.attachDevice("client-1", "user-1", "laptop", "computer")
        server.attachDevice("client-1", "user-1", "tablet", "tablet")
        val device = attach()
        val challengeId = nextChallengeId()
        // The challenge's device must be the very record the attach helper found.
        assertEquals(device, server.challenge(challengeId)!!.device)
        assertEquals(challengeId, Rupt.challenge?.id)
    }

    @Test
    fun attachRefusedByTheServerStillCompletes() {
        // The server answers 401 for an unknown client id. onComplete must still run, and deviceId
        // and eventSource must stay null.
        Rupt.configure("unknown-client", "user-1")
        Rupt.attach(host) { calls += "attached" }
        awaitMain { "attached" in calls }
        assertNull(Rupt.deviceId)
        assertNull(Rupt.eventSource)
    }

    @Test
    fun attachWithoutAnAccountSendsNothing() {
        Rupt.account = null
        Rupt.attach(host) { calls += "attached" }
        assertTrue(server.requests.isEmpty())
        assertTrue(calls.isEmpty())
    }

    @Test
    fun challengeEventOpensTheChallenge() {
        val device = attach()
        // Sends a "challenge" event carrying the new id over the device's open stream.
        val challengeId = server.challengeDevice(device)
        assertEquals(challengeId, nextChallengeId())
    }

    @Test
    fun detachElsewhereLogsOutAndClosesTheStream() {
        val device = attach()
        // Removes the device and sends "logout" over its stream, then closes that stream.
        server.detachDevice(device)
        // The listener clears the stream on the stream's thread just after the host's callback.
        awaitMain { "logout" in calls && Rupt.eventSource == null }
    }

    @Test
    fun detachRemovesTheDevice() {
        attach()
        Rupt.detach(null) { calls += "detached" }
        // The server's logout event also ends the stream, before the next test opens its own.
        awaitMain { "detached" in calls && Rupt.eventSource == null }
        assertTrue(server.devices("user-1").isEmpty())
    }

    @Test
    fun detachWithoutADeviceIdSendsNothing() {
        Rupt.detach(null) { calls += "detached" }
        // After resetRupt no deviceId is set, so detach must not reach the server at all.
        assertTrue(server.requests.isEmpty())
    }
}
