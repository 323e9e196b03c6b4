import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import backend.BackendServer;

/**
 * The host's part before any test class: starts the backend stand-in when the test run starts, so
 * that it listens before Robolectric creates the application, as the backend runs before the app
 * starts on a device. Surefire registers it (the pom's listener property).
 */
public class StartBackend extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        BackendServer.startOnce();
    }
}
