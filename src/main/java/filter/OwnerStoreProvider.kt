/*
 * Looks up the owner on each call and returns its ViewModelStore, so owner resolution stays
 * deferred.
 */
package filter

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreProvider(private val owner: () -> ViewModelStoreOwner) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        val theOwner = owner()
        return theOwner.viewModelStore
    }
}
