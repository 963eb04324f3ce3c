/*
 * Configures Glide for the app. Decoding prefers RGB_565 by default. Loading of GlideUrl models
 * goes through an OkHttp client taken from Koin. Three app model types get loaders that turn them
 * into input streams. Manifest parsing is off, so only this module's settings apply.
 */
package nl.selsaren.gohere.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.DecodeFormat
import java.io.InputStream
import okhttp3.OkHttpClient
import com.bumptech.glide.load.model.GlideUrl
import app.glide.media.MediaPathModelLoader as AvatarSourceLoader
import app.glide.media.MediaSizeModelLoader as TextProviderLoader
import app.glide.media.UriModelLoader as UriProviderLoader
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.network.AvatarSource
import app.network.TextProvider
import app.network.UriProvider
import app.ui.value.createCopy
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

@SuppressWarnings("Unused")
@GlideModule
class GHGlideModule : AppGlideModule(), KoinComponent {

    /**
     * Resolved lazily from Koin under the qualifier built by createCopy. Koin must already be
     * started when Glide first calls registerComponents.
     */
    private val okHttpClient: OkHttpClient by inject(createCopy("glide_http_client"))

    @SuppressWarnings("ForbiddenMethod")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap memory but drops alpha
        // and colour depth.
        val requestOptions = RequestOptions().format(DecodeFormat.PREFER_RGB_565)
        builder.setDefaultRequestOptions(requestOptions)
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // replace, not append, so this OkHttp loader takes the place of Glide's default loader for
        // GlideUrl.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(okHttpClient))
        registry.append(TextProvider::class.java, InputStream::class.java, TextProviderLoader.Factory())
        registry.append(AvatarSource::class.java, InputStream::class.java, AvatarSourceLoader.Factory())
        registry.append(UriProvider::class.java, InputStream::class.java, UriProviderLoader.Factory())
    }

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
