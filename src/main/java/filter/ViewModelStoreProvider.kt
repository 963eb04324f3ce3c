/*
 * Resolves the owner only when invoked and returns its store; FilterDialog passes the parent
 * fragment's owner.
 */
package filter

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val owner: () -> ViewModelStoreOwner) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        val theOwner = owner()
        return theOwner.viewModelStore
    }
}
