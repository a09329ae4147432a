package dev.quamera.rupt

import android.os.Looper

import org.robolectric.Shadows.shadowOf

/** Idles the main looper until [done] holds, for ten seconds at most. */
fun awaitMain(done: () -> Boolean) {
    val deadline = System.nanoTime() + 10_000_000_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) {
            return
        }
        check(System.nanoTime() < deadline) { "timed out" }
        Thread.sleep(5)
    }
}

/** Forgets what an earlier test left in the SDK's singleton. */
fun resetRupt() {
    Rupt.eventSource?.cancel()
    Rupt.eventSource = null
    Rupt.deviceId = null
    Rupt.account = null
    Rupt.challenge = null
}
