package file.io

import java.io.Reader
import java.io.StringWriter
import java.io.Writer

/**
 * Copies this reader to the specific writer writing characters to it as they are read.
 *
 * @return the number of characters copied
 *
 * @param out the destination writer
 * @param bufferSize the size of the buffer to use for copying
 */
fun Reader.copyTo(out: Writer, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    // Long, so a copy larger than Int.MAX_VALUE characters does not overflow the count.
    var charsCopied: Long = 0
    val buffer = CharArray(bufferSize)
    var chars = read(buffer)
    // A negative result from read marks end of stream; zero-length reads simply loop again.
    while (chars >= 0) {
        out.write(buffer, 0, chars)
        charsCopied += chars
        chars = read(buffer)
    }
    return charsCopied
}

/**
 * Reads the entire content of this reader as String.
 *
 * @return the String containing the read content
 */
fun Reader.readText(): String {
    // The whole content is held in memory, so very large readers need a streaming copy instead.
    val buffer = StringWriter()
    copyTo(buffer)
    return buffer.toString()
}
