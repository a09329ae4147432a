/*
 * Sends a detach request as JSON through a new Ktor CIO client and signals completion on the main
 * looper. The client is built per call and closed in finally, so no connection state is shared
 * between calls. The reply's content is not used: it is read as Unit?, and onComplete receives
 * Unit only as a completion signal. Exceptions are logged and swallowed, so onComplete then never
 * runs.
 */
package dev.quamera.rupt

import android.os.Handler
import android.os.Looper
import android.util.Log

import dev.quamera.rupt.models.RuptDetachData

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

internal suspend fun detachHttpRequest(
    urlString: String,
    reqMethod: String,
    body: Any?,
    onComplete: (Unit) -> Unit
) {
    val client = HttpClient(CIO, ClientConfig.setupClient())
    try {

        val request = HttpRequestBuilder().apply {
            url(urlString)
            method = HttpMethod.parse(reqMethod)
            headers { appendAll(HeadersConfig().setHeaders()) }
            contentType(ContentType.Application.Json)
            accept(ContentType.Application.Json)

            if (body != null) {
                when (body) {
                    is OutgoingContent -> {
                        setBody(body)
                        bodyType = null
                    }

                    else -> {
                        setBody(body)
                        // Bodies that are not prebuilt content are declared as RuptDetachData, so
                        // serialization uses that type.
                        bodyType = typeInfo<RuptDetachData>()
                    }
                }
            }
        }

        val response: HttpStatement = HttpStatement(request, client)

        // The result carries no server data, and when it is non-null it only signals that the call
        // finished.
        val result = response.execute().call.body<Unit?>()
        // Deliver the result on the main thread
        result?.let {
            Handler(Looper.getMainLooper()).post {
                onComplete(it)
            }
        }
    } catch (e: Exception) {
        Log.d("Rupt", "Error http request ${e.message}")
    } finally {
        // Closing here releases the per-call client even when the request or parsing throws.
        client.close()
    }
}
