package nav.fragment

import android.os.Bundle
import fragnav.FragmentTab
import fragnav.PopController

class PopNavController(fragNavPopController: PopController) : NavControllerBase(fragNavPopController) {
    override fun saveState(outState: Bundle) {
    }

    override fun restoreState(savedInstanceState: Bundle?) {
    }

    override fun selectTab(newIndex: Int) {
    }

    /**
     * True only when pop reports a count above zero; zero or a negative count means nothing was
     * popped.
     */
    @Throws(UnsupportedOperationException::class)
    override fun popTab(index: Int, nextLeaf: FragmentTab?) = fragNavPopController.pop(index, nextLeaf) > 0
}
