/*
 * Glide loader that adapts a UriProvider to the Uri-to-InputStream loader Glide already has
 * registered. It forwards the provider's uri, size and options unchanged. The Factory takes that
 * inner loader from the registry when Glide builds this one.
 */
package app.glide.media

import android.net.Uri
import app.network.UriProvider
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

class UriModelLoader private constructor(
    private val uriLoader: ModelLoader<Uri, InputStream>
) : ModelLoader<UriProvider, InputStream> {


    override fun handles(model: UriProvider): Boolean = true

    override fun buildLoadData(
        model: UriProvider,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream>? {
        // A null uri is replaced by Uri.EMPTY rather than returning null, so the delegated Uri
        // loader decides what an empty address loads.
        return uriLoader.buildLoadData(model.uri ?: Uri.EMPTY,width, height, options)
    }

    class Factory : ModelLoaderFactory<UriProvider, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<UriProvider, InputStream> {
            val uriLoader = multiFactory.build(Uri::class.java, InputStream::class.java)
            return UriModelLoader(uriLoader)
        }

        override fun teardown() {

        }
    }
}
