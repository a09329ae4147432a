/*
 * Sends one JSON request with a fresh CIO client, reads the reply as Unit?, and posts onComplete
 * to the main thread only for a non-null result. Exceptions are caught and logged, so onComplete
 * is then never invoked, and the client is closed in every case.
 */
package dev.quamera.rupt

import android.os.Handler
import android.os.Looper
import android.util.Log

import dev.quamera.rupt.models.ValidateChallengeData

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.cio.CIO
import io.ktor.client.request.accept
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

suspend fun resendCodeRequest(
    urlString: String,
    reqMethod: String,
    body: ValidateChallengeData?,
    onComplete: (Unit) -> Unit,
) {
    // A new client is made per call, and the finally block closes it after success or failure.
    val httpClient = HttpClient(CIO, HttpRequestClientConfig)
    try {

        val response = httpClient.request(urlString) {
            method = HttpMethod.parse(reqMethod)
            headers(HttpRequestHeaders)
            contentType(ContentType.Application.Json)
            accept(ContentType.Application.Json)

            // setBody leaves the body type unset for OutgoingContent
            if (body != null) {
                setBody(body)
            }
        }.run {
            val resend = this.body<Unit?>() ?: return@run null

            resend
        }

        // A null result skips the callback entirely.
        if (response != null) {
            Handler(Looper.getMainLooper()).post { onComplete(response) }
        }
    } catch (e: Exception) {
        Log.d("Rupt", "Error http request " + e.message)
    } finally {
        httpClient.close()
    }
}
