/*
 * Sends one JSON HTTP request with Ktor's CIO engine and parses the reply as ChallengeDetails. The
 * request is assembled in a builder and executed once through an HttpStatement. A non-null parsed
 * result is handed to onComplete on the main looper. Any exception is only logged, so onComplete
 * never runs on failure.
 */
package dev.quamera.rupt

import android.os.Handler
import android.os.Looper
import android.util.Log

import dev.quamera.rupt.models.ChallengeDetails

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.cio.CIO
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.util.reflect.typeInfo

internal suspend fun challengeDetailsHttpRequest(
    urlString: String,
    reqMethod: String,
    body: Any?,
    onComplete: (ChallengeDetails) -> Unit
) {
    // A new client is built from ClientConfig on every call, and closed when the call ends.
    val client = HttpClient(CIO, ClientConfig.setupClient())
    try {
        val request = HttpRequestBuilder().apply {
            url(urlString)
            // Known names such as "POST" map to the standard method constants, and other strings
            // become custom methods.
            method = HttpMethod.parse(reqMethod)
            headers { appendAll(HeadersConfig().setHeaders()) }
            contentType(ContentType.Application.Json)
            accept(ContentType.Application.Json)

            if (body != null) {
                when (body) {
                    is OutgoingContent -> {
                        setBody(body)
                        // Prebuilt content is sent as is, so no type info is needed for
                        // serialization.
                        bodyType = null
                    }

                    else -> {
                        setBody(body)
                        // Other bodies go through the client's serializer, declared with the
                        // static type Any.
                        bodyType = typeInfo<Any>()
                    }
                }
            }
        }

        val response: HttpStatement = HttpStatement(request, client)
        // A JSON null payload decodes to null rather than throwing, and the callback is then
        // skipped.
        val result = response.execute().call.body<ChallengeDetails?>()
        // Deliver the result on the main thread
        result?.let {
            Handler(Looper.getMainLooper()).post {
                onComplete(it)
            }
        }
    } catch (e: Exception) {
        // Only the message is logged at debug level, and the caller receives no error signal.
        Log.d("Rupt", "Error http request ${e.message}")
    } finally {
        client.close()
    }
}
