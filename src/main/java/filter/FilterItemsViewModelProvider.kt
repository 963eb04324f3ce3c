/*
 * Supplies createViewModelLazy with a Koin factory for FilterViewModel, built only when the lazy
 * property is first read. The owner lambda is called then and the scope comes from the given
 * fragment. The optional qualifier and parameters lambda pass through unchanged for Koin to use
 * when it creates the model.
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

class FilterItemsViewModelProvider(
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
                FilterViewModel::class,
                qualifier,
                parameters,
                null,
                scope
        )
    }
}
