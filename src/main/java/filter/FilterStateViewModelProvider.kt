package filter

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import nearby.NearbyViewModel

/**
 * Builds the factory for the parent-owned NearbyViewModel, using a scope taken from this fragment.
 */
class FilterStateViewModelProvider(
        private val owner: () -> ViewModelStoreOwner,
        private val qualifier: tk.a_2?,
        private val parameters: (() -> sk.a_2)?,
        private val fragment: Fragment
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {

        // The owner is resolved on each call, so the parent must be attached by then.
        val theOwner = owner()

        // Scope comes from the dialog fragment, even though the store belongs to the parent.
        val scope = ck.a_2.a(fragment)

        return hk.a_2.a(
                theOwner,
                NearbyViewModel::class,
                qualifier,
                parameters,
                null,
                scope
        )
    }
}
