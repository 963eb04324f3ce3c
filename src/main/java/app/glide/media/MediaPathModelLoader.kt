/*
 * Glide loader that turns an AvatarSource into a network image request by reading its avatarUrl
 * and handing the resulting GlideUrl to the GlideUrl-to-InputStream loader that Glide already has
 * registered. The Factory asks Glide's registry for that inner loader, so fetching, caching and
 * decoding are left to it. The requested width and height play no part in the address.
 */
package app.glide.media

import app.network.AvatarSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader
import java.io.InputStream

class MediaPathModelLoader private constructor(
    loader: ModelLoader<GlideUrl, InputStream>
) : BaseGlideUrlLoader<AvatarSource>(loader) {

    /**
     * Every AvatarSource is accepted, so there is no fallback to another loader for this model
     * type.
     */
    override fun handles(model: AvatarSource): Boolean = true

    override fun getUrl(model: AvatarSource, width: Int, height: Int, options: Options): String? {
        return model.avatarUrl
    }

    class Factory : ModelLoaderFactory<AvatarSource, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<AvatarSource, InputStream> {
            // The inner loader comes from the registry at build time, so whatever GlideUrl loader
            // is registered, such as a custom HTTP client one, also serves avatars.
            val glideUrlLoader = multiFactory.build(GlideUrl::class.java, InputStream::class.java)
            return MediaPathModelLoader(glideUrlLoader)
        }

        override fun teardown() {

        }
    }
}
