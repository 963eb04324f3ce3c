package filter

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Builds the factory for the dialog-scoped FilterViewModel; parameters carry the initial filters.
 */
class FilterItemsViewModelProvider(
        private val owner: () -> ViewModelStoreOwner,
        private val qualifier: tk.a_2?,
        private val parameters: (() -> sk.a_2)?,
        private val fragment: Fragment
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {

        val theOwner = owner()

        // Scope is looked up from the fragment when the factory is created.
        val scope = ck.a_2.a(fragment)

        return hk.a_2.a(
                theOwner,
                FilterViewModel::class,
                qualifier,
                parameters,
                null,
                scope
        )
    }
}
