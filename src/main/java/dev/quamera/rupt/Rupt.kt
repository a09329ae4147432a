/*
 * Holds the SDK's shared state in one object and wraps each server call in a helper that runs it
 * off the main thread. configure must come first, since every request and the event stream read
 * clientId. attach sends device signals, stores the device id the server returns, opens an event
 * stream with the returned access value, and opens the challenge screen when a challenge id comes
 * back. showChallenge records the current challenge, and the attempt, verify, resend, device-limit
 * and device-list calls read its id. Results reach their callbacks on the main thread.
 */
package dev.quamera.rupt

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log

import dev.quamera.rupt.models.Challenge
import dev.quamera.rupt.models.ChallengeAttemptData
import dev.quamera.rupt.models.ChallengeChannel
import dev.quamera.rupt.models.ChallengeDetails
import dev.quamera.rupt.models.DeviceLimitState
import dev.quamera.rupt.models.Event
import dev.quamera.rupt.models.RuptAttachData
import dev.quamera.rupt.models.RuptDetachData
import dev.quamera.rupt.models.RuptDevice
import dev.quamera.rupt.models.RuptDeviceDetails
import dev.quamera.rupt.models.RuptDeviceInfo
import dev.quamera.rupt.models.RuptOS
import dev.quamera.rupt.models.RuptSignals
import dev.quamera.rupt.models.ValidateChallengeData
import dev.quamera.rupt.ui.ChallengeActivity

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.basicAuth
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.encodeURLParameter
import io.ktor.serialization.kotlinx.json.json

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.sse.EventSource
import okhttp3.sse.EventSources

/**
 * Rupt SDK. Use this to attach and detach devices and to handle challenges.
 */
object Rupt {
    // The API server; the system property rupt.base_url points it elsewhere, such as a local stand-in.
    private val BASE_URL: String = System.getProperty("rupt.base_url", "https://api.rupt.dev")
    /**
     * Read by every request and by the event-stream URL; reading it before configure throws, which
     * httpRequest catches and turns into a null result.
     */
    internal lateinit var clientId : String
    /**
     * Required by attach and detach, which log and return without a request while it is null.
     */
    var account : String? = null
    private var email: String? = null
    private var phone: String? = null
    var onCreateNewAccount : (() -> Unit)? = null
    var onLogoutCurrentDevice : (() -> Unit)? = null
    var onLimitExceeded : (() -> Unit)? = null
    /**
     * At most one stream is kept, because listenToEvents cancels this one before opening the next.
     */
    internal var eventSource : EventSource? = null
    /**
     * Filled from the device field of each attach response; listenToEvents needs it, and detach
     * falls back to it when no device is given.
     */
    var deviceId : String? = null
    /**
     * Set only by showChallenge; the challenge calls below return without a request or callback
     * while it is null.
     */
    internal var challenge : Challenge? = null

    fun configure(
        clientId: String,
        account: String? = null,
        email: String? = null,
        phone: String? = null,
        onCreateNewAccount: (() -> Unit)? = null,
        onLogoutCurrentDevice: (() -> Unit)? = null,
        onLimitExceeded: (() -> Unit)? = null
    ) {
        this.clientId = clientId
        // A null account keeps the one from an earlier call, but email, phone and the three
        // callbacks are replaced each time, so omitting them clears them.
        if (account != null) {
            this.account = account
        }
        this.email = email
        this.phone = phone
        this.onCreateNewAccount = onCreateNewAccount
        this.onLogoutCurrentDevice = onLogoutCurrentDevice
        this.onLimitExceeded = onLimitExceeded
    }

    /**
     * Returns the Settings.Secure ANDROID_ID value, sent as the device signal in attach; the
     * annotation silences the lint warning for reading a hardware id.
     */
    @SuppressLint("HardwareIds")
    private fun getIdentifierForVendor(context: Context): String {
        return Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
    }

    /**
     * Attach is the first call required to begin using the API. It sends the device signals,
     * device details and the optional metadata and event for the current account to the Rupt server.
     *
     * @param context the context used to read the device identifier and to show challenges
     * @param metadata additional schemaless data you can send to the server
     * @param event event data sent along with the request
     * @param onComplete a callback for when the request completes
     */
    fun attach(
        context: Context,
        metadata: MutableMap<String, String>? = null,
        event: Event? = null,
        onComplete: (() -> Unit)? = null
    ) {
        // This catch only covers building the body and launching the request; network and decoding
        // errors are caught inside httpRequest, and the response lambda runs later on the main
        // thread, outside this block.
        try {
        val url = "$BASE_URL/v2/access"
        val method = "POST"
        val account = this.account
        if (account == null) {
            Log.d("Rupt", "You must initialize the account before calling attach")
            return
        }
        val body = RuptAttachData(
            RuptSignals(getIdentifierForVendor(context)),
            account,
            deviceInfo(),
            metadata,
            email = this.email,
            phone = this.phone,
            event = event
        )
        // On failure the response is null, so the stored deviceId stays, no stream or challenge is
        // opened, and onComplete still runs.
        httpRequest(method, url, body) { response: JsonObject? ->
            deviceId = response?.get("device")?.jsonPrimitive?.contentOrNull ?: deviceId
            val access = response?.get("access")?.jsonPrimitive?.contentOrNull
            if (access != null) {
                listenToEvents(context, access)
            }
            val challengeId = response?.get("challenge")?.jsonPrimitive?.contentOrNull
            if (challengeId != null) {
                showChallenge(context, challengeId)
            }
            onComplete?.invoke()
        }
        } catch (exception : Exception) {
            exception.message?.let { Log.d("Rupt", it) }
        }
    }

    private fun deviceInfo() : RuptDeviceInfo {
        return RuptDeviceInfo(
            RuptOS("Android", Build.VERSION.RELEASE),
            RuptDeviceDetails(Build.MANUFACTURER, "mobile", Build.MODEL)
        )
    }

    /**
     * This function will listen to Rupt server events via `EventSource` after a device is attached.
     */
    internal fun listenToEvents(context: Context, access: String) {
        if (eventSource != null) {
            eventSource?.cancel()
            eventSource = null
        }
        // With no device id the old stream is still cancelled, leaving eventSource null.
        val deviceId = deviceId ?: return
        val client = OkHttpClient().newBuilder()
            .build()
        val factory = EventSources.createFactory(client)
        // The access value and the Basic auth text go in the query string, percent-encoded, so for
        // clientId abc the text "Basic abc:" is sent as Basic%20abc%3A.
        val request = Request.Builder().get()
            .url("$BASE_URL/v2/access/device/$deviceId/listen?access=${access.encodeURLParameter()}&auth=${"Basic $clientId:".encodeURLParameter()}")
            .build()
        // newEventSource starts connecting at once; the handle is kept so the next listenToEvents
        // call can cancel it.
        eventSource = factory.newEventSource(request, RuptEventSourceListener(context))
    }

    internal fun getChallengeDetails(id : String, onComplete: (challenge : ChallengeDetails?) -> Unit) {
        val url = "$BASE_URL/v2/challenge/$id"
        val method = "GET"
        // Any fills the unused body type, since this GET sends no body; onComplete gets null when
        // the request or decoding fails.
        httpRequest<ChallengeDetails, Any>(method, url) { details ->
            onComplete(details)
        }
    }

    internal fun showChallenge(context: Context, challengeId : String) {
        // Stored before the activity starts so that the challenge calls below can read its id.
        challenge = Challenge(challengeId)
        val intent = Intent(context, ChallengeActivity::class.java)
        intent.putExtra(ChallengeActivity.CHALLENGE_ID, challengeId)
        context.startActivity(intent)
    }

    fun detach(device : RuptDevice?, onComplete: (() -> Unit)? = null) {
        // The id of a passed device wins over the stored one; detach leaves deviceId and
        // eventSource unchanged.
        val deviceId = device?.id ?: deviceId
        if (deviceId == null) {
            Log.d("Rupt", "Device id to detach not found")
            return
        }
        val account = account
        if (account == null) {
            Log.d("Rupt", "You must initialize the account before calling detach")
            return
        }
        val method = "POST"
        val url = "$BASE_URL/v2/access/detach"


        val body = RuptDetachData(deviceId, account)
        // The response body is ignored; onComplete runs after the request whether it succeeded or
        // failed.
        httpRequest(method, url, body) { _: Unit? ->
            onComplete?.invoke()
        }
    }

    /**
     * Sends the request on the IO dispatcher and passes the decoded response, or null on failure,
     * to [onComplete] on the main thread.
     */
    private inline fun <reified T, reified S> httpRequest(
        reqMethod: String,
        urlString: String,
        body: S? = null,
        noinline onComplete: (T?) -> Unit
    ) {
        // Each call makes its own scope and HttpClient, and use closes the client once the request
        // ends.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            val data: T? = try {
                HttpClient {
                    install(ContentNegotiation) {
                        // ignoreUnknownKeys lets the models decode responses that carry extra
                        // fields.
                        json(Json { ignoreUnknownKeys = true })
                    }
                }.use { client ->
                    client.request(urlString) {
                        method = HttpMethod.parse(reqMethod)
                        basicAuth(clientId, "")
                        // Only a non-null body sets the JSON content type, so GET calls send none.
                        if (body != null) {
                            contentType(ContentType.Application.Json)
                            setBody<S>(body)
                        }
                    }.body<T>()
                }
            } catch (exception: Exception) {
                exception.message?.let { Log.d("Rupt", it) }
                // Any failure, including a reply that does not decode or a missing clientId,
                // becomes null for the caller.
                null
            }
            // AttachRunnable carries the result to the main looper, so every callback runs on the
            // main thread.
            Handler(Looper.getMainLooper()).post(AttachRunnable(onComplete, data))
        }
    }

    internal fun attemptChallenge(channel: ChallengeChannel?, action : String, onComplete: () -> Unit) {
        // Without a current challenge, this call and the ones after it return silently and never
        // call onComplete.
        val challengeId = challenge?.id ?: return
        val url = "$BASE_URL/v2/challenge/attempt"
        val method = "POST"

        // channel may be null and is passed into the attempt body as is.
        val body = ChallengeAttemptData(challengeId, action, channel)
        httpRequest(method, url, body) { _: Unit? ->
            onComplete()
        }
    }
    
    internal fun validateCode(code: String, onComplete : ((Boolean) -> Unit)?) {
        val challengeId = challenge?.id ?: return
        val url = "$BASE_URL/v2/challenge/verify"
        val method = "POST"
        val body = ValidateChallengeData(challengeId, code)
        httpRequest(method, url, body) { valid: Boolean? ->
            onComplete?.invoke(valid == true)
        }
    }

    internal fun resendCode(onComplete: () -> Unit) {
        val challengeId = challenge?.id ?: return
        val url = "$BASE_URL/v2/challenge/resend"
        val method = "POST"
        // Resend reuses the verify body with an empty code.
        val body = ValidateChallengeData(challengeId, "")
        httpRequest(method, url, body) { _: Unit? ->
            onComplete()
        }
    }

    internal fun getChallengeDeviceLimits(onComplete: (deviceLimit : DeviceLimitState) -> Unit) {
        val challengeId = challenge?.id ?: return
        val url = "$BASE_URL/v2/challenge/$challengeId/device-limit"
        val method = "GET"
        httpRequest<DeviceLimitState, Any>(method, url) { deviceLimit ->
            if (deviceLimit != null) {
                onComplete(deviceLimit)
            }
        }
    }

    internal fun getChallengeDevices(onComplete: (devices: List<RuptDevice>) -> Unit) {
        val challengeId = challenge?.id ?: return
        val url = "$BASE_URL/v2/challenge/$challengeId/devices"
        val method = "GET"
        httpRequest<List<RuptDevice>, Any>(method, url) { devices ->
            if (devices != null) {
                onComplete(devices)
            }
        }
    }
}
