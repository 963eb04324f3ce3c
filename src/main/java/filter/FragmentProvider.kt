/*
 * Returns the fragment given at construction, for lazy owner lookups.
 */
package filter

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
