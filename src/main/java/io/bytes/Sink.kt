package io.bytes

import java.io.Closeable
import java.io.Flushable
import java.io.IOException

/**
 * A sink of bytes.
 */
interface Sink : Closeable, Flushable {

    @Throws(IOException::class)
    fun write(source: Buffer, byteCount: Long)

    @Throws(IOException::class)
    override fun flush()

    fun timeout(): Timeout

    @Throws(IOException::class)
    override fun close()
}
