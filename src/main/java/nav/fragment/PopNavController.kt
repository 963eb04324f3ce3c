package nav.fragment

import android.os.Bundle
import com.ncapdevi.fragnav.FragNavPopController
import com.ncapdevi.fragnav.FragNavTransactionOptions

class PopNavController(fragNavPopController: FragNavPopController) : NavControllerBase(fragNavPopController) {
    override fun saveState(outState: Bundle) {
    }

    override fun restoreState(savedInstanceState: Bundle?) {
    }

    override fun selectTab(newIndex: Int) {
    }

    /**
     * True only when tryPopFragments reports a count above zero; zero or a negative count means nothing was
     * popped.
     */
    @Throws(UnsupportedOperationException::class)
    override fun popTab(index: Int, nextLeaf: FragNavTransactionOptions?) = fragNavPopController.tryPopFragments(index, nextLeaf) > 0
}
