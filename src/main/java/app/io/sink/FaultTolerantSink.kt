/*
 * Wraps an okio Sink so that an IOException from write, flush or close goes to the onException
 * callback instead of reaching the caller. The private failed flag is shared by all three methods,
 * so once any of them fails, every later call becomes a no-op.
 */
package app.io.sink

import java.io.EOFException
import java.io.IOException
import okio.Buffer
import okio.ForwardingSink
import okio.Sink

// After the first failure, further writes are discarded and the exception is reported once.
open class FaultTolerantSink(delegate: Sink, private val onException: (IOException) -> Unit) : ForwardingSink(delegate) {

    /**
     * Set on the first caught IOException and never reset, so a sink that has failed stays in the
     * discarding state for good.
     */
    private var failed = false

    @Throws(EOFException::class)
    override fun write(source: Buffer, byteCount: Long) {
        if (failed) {
            // Consumes the bytes anyway, so the caller's buffer drains just as it would after a
            // real write.
            source.skip(byteCount)
            return
        }
        try {
            super.write(source, byteCount)
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }

    override fun close() {
        if (failed) return
        try {
            super.close()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }

    override fun flush() {
        if (failed) return
        try {
            super.flush()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }

}
