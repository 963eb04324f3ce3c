package app.network

import android.content.ContentResolver
import android.net.Uri
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

/** A [RequestBody] subclass that writes the contents of a Uri to a BufferedSink. */
class ContentUriRequestBody(
        private val contentType: MediaType?,
        private val contentResolver: ContentResolver,
        private val uri: Uri
) : RequestBody() {

    /**
     * Streams the Uri content without reading it into memory first.
     */
    override fun contentType() = contentType

    /**
     * A length of -1 means unknown, so OkHttp sends the body chunked.
     */
    override fun contentLength() = -1L

    override fun writeTo(sink: BufferedSink) {
        // Throws if the resolver returns null for the Uri.
        val inputStream = contentResolver.openInputStream(uri)!!
        inputStream.source().use { sink.writeAll(it) }
    }
}
