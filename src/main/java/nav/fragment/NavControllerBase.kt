package nav.fragment

import com.ncapdevi.fragnav.FragNavPopController

/**
 * Only holds the shared FragNavPopController; every callback method is left for subclasses to implement.
 */
abstract class NavControllerBase(val fragNavPopController: FragNavPopController) : NavCallbacks {
}
