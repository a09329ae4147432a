/*
 * Handles server-sent events from the Rupt stream and sends each one to a challenge display, a
 * device logout or a stored challenge. Typed challenge events and the logout marker are checked
 * first and return early. Any other payload is decoded as a RealtimeMessage.
 */
package dev.quamera.rupt

import android.content.Context
import android.util.Log

import dev.quamera.rupt.models.RealtimeMessage

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener

class RuptEventSourceListener(private val context: Context): EventSourceListener() {
    override fun onOpen(eventSource: EventSource, response: Response) {
        super.onOpen(eventSource, response)
        Log.d("Rupt", "Listener opened")
    }

    override fun onClosed(eventSource: EventSource) {
        super.onClosed(eventSource)
        Log.d("Rupt", "Listener closed")
    }

    override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
        super.onEvent(eventSource, id, type, data)
        Log.d("Rupt", "Received message")
        // A challenge event carries the id of the challenge to show
        if (type == "challenge") {
            Rupt.showChallenge(context, data)
            return
        }
        // The raw data is a JSON string literal with its quotes included. After notifying, the
        // listener cancels the stream and clears Rupt.eventSource.
        if (data == "\"logout\"") {
            Rupt.onLogoutCurrentDevice?.invoke()
            Rupt.eventSource?.cancel()
            Rupt.eventSource = null
            return
        }
        Json {
            ignoreUnknownKeys = true
        }.decodeFromString<RealtimeMessage?>(data)?.let { message ->
            Rupt.challenge = message.challenge
            if (message.action == "challenge") {
                Rupt.showChallenge(context, message.challenge.id)
            }
        }
    }
}
