package app.viewmodel

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.reflect.KClass

object ViewModelFactories {
    /**
     * The last argument passes owner only when it is an o1.e_2 and extras is non-null; otherwise
     * it is null.
     */
    fun <T : ViewModel> create(
        owner: ViewModelStoreOwner,
        clazz: KClass<T>,
        qualifier: tk.a_2?,
        parameters: (() -> sk.a_2)?,
        extras: (() -> Bundle)?,
        scope: vk.a_2
    ): ViewModelProvider.Factory {
        return gk.b_2.a(
            scope,
            gk.a_2(
                clazz,
                qualifier,
                extras,
                parameters,
                owner,
                (owner as? o1.e_2)?.takeIf { extras != null }
            )
        )
    }
}
