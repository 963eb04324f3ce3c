package util

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A value tied to the fragment's view (a binding, a behaviour, a holder): made by [create] on first use after the view
 * exists, and dropped when the view is destroyed, so the fragment keeps no view alive while it sits on the back stack.
 */
fun <T : Any> Fragment.viewBinding(create: () -> T): ReadOnlyProperty<Fragment, T> =
    ViewBoundValue(this, create)

private class ViewBoundValue<T : Any>(
    private val fragment: Fragment,
    private val create: () -> T
) : ReadOnlyProperty<Fragment, T> {

    private var value: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        value?.let { return it }
        val owner = fragment.viewLifecycleOwner
        return create().also { created ->
            value = created
            owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    value = null
                }
            })
        }
    }
}
