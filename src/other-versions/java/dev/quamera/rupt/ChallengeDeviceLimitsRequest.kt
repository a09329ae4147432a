/*
 * Sends one JSON HTTP request, decodes the reply as a DeviceLimitState and hands it to onComplete
 * on the main thread. Each call builds its own client and closes it in finally, so nothing is
 * shared between calls. Errors are only logged.
 */
package dev.quamera.rupt

import android.os.Handler
import android.os.Looper
import android.util.Log

import dev.quamera.rupt.models.DeviceLimitState

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.cio.CIO
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.headers
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.util.reflect.typeInfo

internal suspend fun challengeDeviceLimitsRequest(
  urlString: String,
  reqMethod: String,
  body: Any? = null,
  onComplete: (DeviceLimitState) -> Unit,
) {
  val httpClient = HttpClient(CIO, HttpRequestClientConfig)
  try {
    val httpRequestBuild = HttpRequestBuilder()
    httpRequestBuild.url(urlString)
    // Unknown method names are not rejected; parse turns them into custom methods.
    httpRequestBuild.method = HttpMethod.parse(reqMethod)
    httpRequestBuild.headers(HttpRequestHeaders)
    httpRequestBuild.contentType(ContentType.Application.Json)
    httpRequestBuild.accept(ContentType.Application.Json)

    if (body != null) {
      // Ready-made content carries its own type; anything else is serialized
      if (body is OutgoingContent) {
        httpRequestBuild.body = body
        httpRequestBuild.bodyType = null
      } else {
        httpRequestBuild.body = body
        httpRequestBuild.bodyType = typeInfo<Any>()
      }
    }

    val httpStatement = HttpStatement(httpRequestBuild, httpClient)
    val httpResponse = httpStatement.execute()

    // Decoding uses the JSON settings from HttpRequestClientConfig; a null result skips the
    // callback.
    val httpDeviceLimitsResponse = httpResponse.body<DeviceLimitState?>()
    if (httpDeviceLimitsResponse != null) {
      // Posting moves the callback onto the main looper, so it may run after this function has
      // returned and closed the client.
      Handler(Looper.getMainLooper()).post {
        onComplete(httpDeviceLimitsResponse)
      }
    }
  } catch (e: Exception) {
    // Network and decoding failures both land here, so the caller gets no callback at all.
    Log.d("Rupt", "Error http request ${e.message}")
  } finally {
    httpClient.close()
  }
}
