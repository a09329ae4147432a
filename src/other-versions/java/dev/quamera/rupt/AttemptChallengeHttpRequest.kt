/*
 * Sends one JSON challenge attempt with a Ktor CIO client made for this call and reads the reply
 * body as Unit. If the result is non-null, it posts an AttemptChallengeRunnable to the main looper
 * so onComplete runs there. Errors are logged and skip the callback.
 */
package dev.quamera.rupt

import android.os.Handler
import android.os.Looper
import android.util.Log
import dev.quamera.rupt.models.ChallengeAttemptData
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

suspend fun attemptChallengeHttpRequest(urlString: String, reqMethod: String, body : ChallengeAttemptData?, onComplete: (Unit) -> Unit) {
    val client = HttpClient(CIO, HttpRequestClientConfig)
    try{

        val httpStatement = client.prepareRequest {
            url(urlString)
            method = HttpMethod.parse(reqMethod)
            headers(HttpRequestHeaders)
            contentType(ContentType.Application.Json)
            accept(ContentType.Application.Json)

            if (body != null){
                setBody(body)
            }
        }
        val response = httpStatement.execute()

        // Only a non-null result reaches onComplete; the value itself carries no data.
        val data : Unit? = response.body()

        // The callback runs on the main thread
        data?.let{
            val mainLooper = Handler(Looper.getMainLooper())
            mainLooper.post(AttemptChallengeRunnable(onComplete, it))
        }
    } catch (e: Exception) {
        // Any exception from building, sending or reading the request is logged under the Rupt tag
        // and not rethrown.
        Log.d("Rupt",  "Error http request ${e.message}")
    } finally {
        // Closed on every path, since the client is created for each call.
        client.close()
    }
}
