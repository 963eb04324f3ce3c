/*
 * Glide loader that maps a TextProvider's text, taken as an image path, to a server URL of the
 * form media/<size>/<path>. The size segment is chosen to fit the width Glide asks for. The URL is
 * then fetched by the registered GlideUrl loader. OriginalSizeInterceptor can later swap the size
 * segment for "original".
 */
package app.glide.media

import app.network.TextProvider
import app.res.LocationConstants
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader
import java.io.InputStream
import kotlin.math.abs
import okhttp3.HttpUrl

class MediaSizeModelLoader private constructor(
    loader: ModelLoader<GlideUrl, InputStream>
) : BaseGlideUrlLoader<TextProvider>(loader) {

    override fun handles(model: TextProvider): Boolean = true

    override fun getUrl(model: TextProvider, width: Int, height: Int, options: Options): String? {
        // A null text gives a null URL, so no address is built for that model.
        val text = model.text ?: return null

        // Picks the SIZES entry nearest the requested width and ignores height. For example, width
        // 400 gives distances 340, 280, 80, 240, 350 and 880, so 320 is chosen. On a tie the
        // earlier, smaller entry wins: width 480 gives 320.
        val bestSize = SIZES.minByOrNull {
            abs(it - width)
        }

        val sizeText = bestSize?.toString() ?: "original"

        return buildUrl(sizeText, text).toString()
    }

    class Factory : ModelLoaderFactory<TextProvider, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<TextProvider, InputStream> {
            val glideUrlLoader = multiFactory.build(GlideUrl::class.java, InputStream::class.java)
            return MediaSizeModelLoader(glideUrlLoader)
        }

        override fun teardown() {

        }
    }

    companion object {
        /**
         * The list of standard sizes ranging from thumbnail to high resolution.
         */
        private val SIZES = intArrayOf(
            60,
            120,
            320,
            640,
            750,
            1280
        )

        /**
         * addPathSegments splits imagePath on slashes, so a path of "a/b.jpg" with size "320"
         * becomes BASE_URL plus media/320/a/b.jpg.
         */
        fun buildUrl(mediaSize: String, imagePath: String): HttpUrl {
            return LocationConstants.BASE_URL.newBuilder()
                .addPathSegment("media")
                .addPathSegment(mediaSize)
                .addPathSegments(imagePath)
                .build()
        }
    }
}
