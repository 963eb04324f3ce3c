/*
 * Starts the shared backend as soon as a test class's runner is built, before Robolectric creates
 * any application.
 */
package apptest

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import stub.backend.SharedBackend

/** Robolectric with the stand-in backend started before the app, shared by every sandbox. */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    init {
        SharedBackend.get()
    }

    /**
     * stub.backend classes are left to the runner's own class loader rather than each sandbox's.
     * Static SharedBackend state is therefore one instance across sandboxes.
     */
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("stub.backend")
            .build()
}
