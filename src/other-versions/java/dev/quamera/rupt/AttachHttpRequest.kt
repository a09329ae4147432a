/*
 * Performs one JSON request with a Ktor CIO client built for this call and closed afterwards. It
 * reads the reply as RuptAccessState and hands a non-null result to onComplete through an
 * AttachRunnable posted to the main looper. Failures are only logged, so onComplete then never
 * runs.
 */
package dev.quamera.rupt

import android.os.Handler
import android.os.Looper
import android.util.Log
import dev.quamera.rupt.models.RuptAccessState
import dev.quamera.rupt.models.RuptAttachData
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.cio.CIO
import io.ktor.client.request.accept
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

suspend fun attachHttpRequest(urlString: String, reqMethod: String, body : RuptAttachData?, onComplete: (RuptAccessState) -> Unit) {
    val client = HttpClient(CIO, HttpRequestClientConfig)
    try{

        val httpStatement = client.prepareRequest {
            url(urlString)
            method = HttpMethod.parse(reqMethod)
            headers(HttpRequestHeaders)
            contentType(ContentType.Application.Json)
            accept(ContentType.Application.Json)

            // A null body sends the request without a payload, but the JSON content type is still
            // set.
            if (body != null){
                setBody(body)
            }
        }
        val response = httpStatement.execute()

        // A deserialization failure throws into the catch below, so the callback is skipped.
        val data : RuptAccessState? = response.body()

        // The callback runs on the main thread
        data?.let{
            val mainLooper = Handler(Looper.getMainLooper())
            mainLooper.post(AttachRunnable(onComplete, it))

        }
    } catch (e: Exception) {
        Log.d("Rupt",  "Error http request ${e.message}")
    } finally {
        // Runs on success and on failure, so each call releases its own client.
        client.close()
    }
}
