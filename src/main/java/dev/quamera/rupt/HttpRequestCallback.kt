/*
 * Holds a callback and one value, and passes the value when run.
 */
package dev.quamera.rupt

internal class HttpRequestCallback(
  private val onComplete: (Any?) -> Unit,
  private val data: Any?
) : Runnable {
  override fun run() {
    onComplete(data)
  }
}
