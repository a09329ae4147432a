/*
 * Sends the challenge data as a JSON request with a fresh CIO client, decodes the reply into
 * ValidateChallengeResult?, and delivers it through onComplete on the main looper's thread. A
 * decoded null result produces no callback, while a thrown exception produces onComplete(null);
 * either way the client is closed in finally.
 */
package dev.quamera.rupt

import android.os.Handler
import android.os.Looper
import android.util.Log

import dev.quamera.rupt.models.ValidateChallengeData
import dev.quamera.rupt.models.ValidateChallengeResult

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

suspend fun validateCodeRequest(
    urlString: String,
    reqMethod: String,
    body: ValidateChallengeData?,
    onComplete: (ValidateChallengeResult?) -> Unit,
) {
    val httpClient = HttpClient(CIO, HttpRequestClientConfig)
    // Failures are logged and reach onComplete as null, so the caller learns validation failed.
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
            // A null decoded body makes the run block yield null.
            val validate = this.body<ValidateChallengeResult?>() ?: return@run null

            validate
        }

        if (response != null) {
            // Posting to the main looper runs onComplete on the Android main thread rather than
            // the request coroutine's thread.
            Handler(Looper.getMainLooper()).post { onComplete(response) }
        }
    } catch (e: Exception) {
        Log.d("Rupt", "Error http request " + e.message)
        Handler(Looper.getMainLooper()).post { onComplete(null) }
    } finally {
        httpClient.close()
    }
}
