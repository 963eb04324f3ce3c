package nav.fragment

import fragnav.PopController

/**
 * Only holds the shared PopController; every callback method is left for subclasses to implement.
 */
abstract class NavControllerBase(val fragNavPopController: PopController) : NavCallbacks {
}
