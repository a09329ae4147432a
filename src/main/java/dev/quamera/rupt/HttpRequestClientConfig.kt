/*
 * Sets up a CIO-engine Ktor client to convert request and response bodies as JSON.
 */
package dev.quamera.rupt

import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.cio.CIOEngineConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json

import kotlinx.serialization.json.Json

internal object HttpRequestClientConfig : (HttpClientConfig<CIOEngineConfig>) -> Unit {

  override fun invoke(config: HttpClientConfig<CIOEngineConfig>) {
    config.install(ContentNegotiation) {
      json(Json {
        // Unknown response fields are ignored instead of failing decoding.
        ignoreUnknownKeys = true
        // Null properties are left out when encoding.
        explicitNulls = false
      })
    }
  }
}
