/*
 * Holds one StubBackend for the whole test run, started on the first get and published to the app
 * through the app.base_url system property.
 */
package stub.backend;

/**
 * One stand-in backend for the whole test run. Its package is loaded outside Robolectric's sandboxes
 * ({@link apptest.AppTestRunner}), so every test reaches the same server; the app finds it through the system
 * property that app.res.LocationConstants reads.
 */
public final class SharedBackend {
    private static StubBackend instance;

    private SharedBackend() {
    }

    /**
     * synchronized so that two first calls cannot start two servers.
     */
    public static synchronized StubBackend get() {
        if (instance == null) {
            instance = StubBackend.start(0);
            // The app can find the server only after this first get has set the property.
            System.setProperty("app.base_url", instance.baseUrl());
        }
        return instance;
    }
}
