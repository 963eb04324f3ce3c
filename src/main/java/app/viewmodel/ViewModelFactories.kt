/*
 * Builds a ViewModelProvider.Factory by handing Koin's pickFactory, in the given scope, a
 * ViewModelParameter. That parameter packs the class, qualifier, extras, parameters and owner.
 */
package app.viewmodel

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.pickFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

object ViewModelFactories {
    /**
     * The last argument passes owner only when it is a SavedStateRegistryOwner and extras is non-null; otherwise
     * it is null.
     */
    @OptIn(KoinInternalApi::class)
    fun <T : ViewModel> create(
        owner: ViewModelStoreOwner,
        clazz: KClass<T>,
        qualifier: Qualifier?,
        parameters: (() -> ParametersHolder)?,
        extras: (() -> Bundle)?,
        scope: Scope
    ): ViewModelProvider.Factory {
        // The parameters and extras lambdas are passed on as they are and are not invoked in this
        // method.
        return scope.pickFactory(
            ViewModelParameter(
                clazz,
                qualifier,
                extras,
                parameters,
                owner,
                (owner as? SavedStateRegistryOwner)?.takeIf { extras != null }
            )
        )
    }
}
