/*
 * Sends one JSON HTTP request from a coroutine and hands the decoded body to onComplete on the
 * Android main thread. Each call builds its own Ktor CIO client with JSON content negotiation and
 * closes it in the finally block, so no client is shared between requests.
 */
package dev.quamera.rupt

import android.os.Handler
import android.os.Looper
import android.util.Log

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.basicAuth
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.serialization.kotlinx.json.json
import io.ktor.util.reflect.typeInfo

suspend fun httpRequestTask(urlString: String, reqMethod: String, requestBody: Any?, onComplete: (Any?) -> Unit) {
    val client = HttpClient(CIO) {
        install(ContentNegotiation) {
            json()
        }
    }
    try {
        val request = HttpRequestBuilder().apply {
            url(urlString)
            method = HttpMethod.parse(reqMethod)
            // Client id sent as the Basic user name with an empty password
            basicAuth(Rupt.clientId, "")
            contentType(ContentType.Application.Json)
            accept(ContentType.Application.Json)
            // A null body sends no payload. OutgoingContent is sent as it is with no type, and any
            // other value is marked as Any for the JSON converter.
            requestBody?.also {
                if (requestBody is OutgoingContent) {
                    body = it
                    bodyType = null
                } else {
                    body = it
                    bodyType = typeInfo<Any>()
                }
            }
        }
        val response = HttpStatement(request, client).execute()
        // onComplete runs only when the decoded body is not null. A null body, or any exception
        // (which is only logged), leaves it uncalled.
        response.call.body<Any?>()?.let { result ->
            Handler(Looper.getMainLooper()).post(HttpRequestCallback(onComplete, result))
        }
    } catch (e: Exception) {
        Log.d("Rupt", "Error http request ${e.message}")
    } finally {
        client.close()
    }
}
