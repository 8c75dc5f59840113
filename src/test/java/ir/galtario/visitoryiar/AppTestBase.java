package ir.galtario.visitoryiar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Starts the stand-in web service on 127.0.0.1 for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    /** The app never unregisters its local receivers, and LocalBroadcastManager outlives a test. */
    @Before
    public void startServer() throws Exception {
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = StubServer.start(0);
        userInfo.setBaseUrl(baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected String baseUrl() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    /** Runs the main looper until done holds, since the server's answers arrive from other threads. */
    protected static void waitUntil(Callable<Boolean> done) {
        try {
            for (int i = 0; i < 1000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (done.call())
                    return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    /** The next intent with which activity started target, skipping others such as permission requests. */
    protected static Intent nextStarted(final Activity activity, final Class<?> target) {
        final Intent[] found = new Intent[1];
        waitUntil(() -> {
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(target.getName()))
                    found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /** Logs in through the login screen and returns the MainActivity it opens. */
    protected MainActivity logIn(String username, String password) {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.txtuser)).setText(username);
        ((EditText) login.findViewById(R.id.txt_pass)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Intent intent = nextStarted(login, MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }
}
