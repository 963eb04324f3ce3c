/*
 * Supplies okio Sinks, whose creation may throw IOException, plus a flush.
 */
package app.io.sink

import java.io.IOException
import okio.Sink

interface SinkSupplier {
    @Throws(IOException::class)
    fun sink(): Sink

    fun flush()
}
