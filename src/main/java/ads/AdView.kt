/*
 * Abstract ad slot exposing a View, filled by load or bindAd, reporting to an optional AdListener.
 */
package ads

import android.content.Context
import android.view.View

abstract class AdView(context: Context) {

    abstract var adUnitId: String

    abstract val view: View

    abstract fun setSize(size: AdSize)

    abstract fun load()

    abstract fun bindAd(response: AdResponse<*>)

    abstract fun setListener(listener: AdListener?)

    abstract fun destroy()
}
