/*
 * Supplies createViewModelLazy with a Koin factory for NearbyViewModel, built when the lazy
 * property is first read. The owner lambda is resolved at that time, so any fragment lookup inside
 * it runs then. The fragment's Koin scope, the optional qualifier and the optional parameters
 * lambda are handed to getViewModelFactory as given.
 */
package filter

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import nearby.NearbyViewModel

class FilterStateViewModelProvider(
        private val owner: () -> ViewModelStoreOwner,
        private val qualifier: Qualifier?,
        private val parameters: (() -> ParametersHolder)?,
        private val fragment: Fragment
) : () -> ViewModelProvider.Factory {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModelProvider.Factory {

        val theOwner = owner()

        val scope = fragment.getKoinScope()

        return getViewModelFactory(
                { ViewModelOwner.from(theOwner) },
                NearbyViewModel::class,
                qualifier,
                parameters,
                null,
                scope
        )
    }
}
