/*
 * When the okio AsyncTimeout fires, timedOut closes the wrapped socket so that blocked I/O on it
 * fails. newTimeoutException reports a SocketTimeoutException that carries any cause. Failures
 * while closing are logged through Platform's logger. An AssertionError is swallowed only when it
 * matches Android's getsockname failure; any other is rethrown.
 */
package io.bytes

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level
import java.util.logging.Logger
import okio.AsyncTimeout

internal class SocketAsyncTimeout(private val socket: Socket) : AsyncTimeout() {

  override fun newTimeoutException(cause: IOException?): IOException {
    val ioe = SocketTimeoutException("timeout")
    if (cause != null) {
      ioe.initCause(cause)
    }
    return ioe
  }

  override fun timedOut() {
    try {
      socket.close()
    } catch (e: Exception) {
      Platform.logger().log(Level.WARNING, "Failed to close timed out socket $socket", e)
    } catch (e: AssertionError) {
      if (e.isAndroidGetsocknameError) {
        Platform.logger().log(Level.WARNING, "Failed to close timed out socket $socket", e)
      } else {
        throw e
      }
    }
  }
}

private object Platform {
  fun logger(): Logger = Logger.getLogger("okio.Okio")
}

/**
 * Android may throw an AssertionError from socket close when getsockname fails.
 */
private val AssertionError.isAndroidGetsocknameError: Boolean
  get() = cause != null && message?.contains("getsockname failed") ?: false
