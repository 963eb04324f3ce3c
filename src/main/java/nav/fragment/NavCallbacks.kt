package nav.fragment

import android.os.Bundle
import com.ncapdevi.fragnav.FragNavTransactionOptions

/**
 * Callbacks for the tab history: state saving, tab switching and popping.
 */
interface NavCallbacks {
	/**
	 * Tab history state is written into the given Bundle; restore also accepts a null Bundle.
	 */
	fun saveState(outState: Bundle)
	fun restoreState(savedInstanceState: Bundle?)
	fun selectTab(newIndex: Int)
	fun popTab(index: Int, nextLeaf: FragNavTransactionOptions?): Boolean
}
