/*
 * Covers the connection screen where the server address is changed: how the login screen reveals
 * its button, how a saved address is stored, and when it is applied to userInfo. save() opens
 * ActivityConnection, types an address and presses OK. shownAddress() opens a fresh
 * ActivityConnection to read back the address it loads.
 */
package ir.galtario.visitoryiar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import stubserver.StubServer;

public class ConnectionTest extends AppTestBase {

    @Test
    public void addressSetOnConnectionScreenIsUsedByNextLogin() {
        StubServer other = StubServer.start(0);
        try {
            String address = "http://127.0.0.1:" + other.getPort() + "/";
            ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
            View logo = login.findViewById(R.id.img_url), button = login.findViewById(R.id.btn_connection);
            // Ten taps on the logo leave the button hidden; the eleventh tap shows it.
            for (int i = 0; i < 10; i++)
                logo.performClick();
            assertEquals(View.GONE, button.getVisibility());
            logo.performClick();
            assertEquals(View.VISIBLE, button.getVisibility());
            button.performClick();
            save(nextStarted(login, ActivityConnection.class), address);
            assertEquals(address, shownAddress());

            // A new launch reads the stored address, whatever userInfo held before.
            userInfo.setBaseUrl(baseUrl());
            // Logins are counted as token rows. The next login must add exactly one row to the
            // second server and none to the default one.
            int before = other.table("tokens").size(), here = server.table("tokens").size();
            logIn("visitor1", "pass1234");
            assertEquals(before + 1, other.table("tokens").size());
            assertEquals(here, server.table("tokens").size());
        } finally {
            other.stop();
        }
    }

    @Test
    public void connectionButtonAlsoAppearsAfterAMinute() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // With no taps, the button appears after 60 seconds of main-looper time: it is still gone
        // at 59 seconds and visible one second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(View.GONE, login.findViewById(R.id.btn_connection).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_connection).getVisibility());
    }

    @Test
    public void addressOfTenCharactersIsStoredAndShownButNotApplied() {
        // A full address is both stored and applied to userInfo.
        save(null, baseUrl() + "x/");
        assertEquals(baseUrl() + "x/", userInfo.getBaseUrl());
        save(null, "http://ab/");
        assertEquals("http://ab/", shownAddress());
        assertEquals(baseUrl() + "x/", userInfo.getBaseUrl());
    }

    /**
     * intent may be null, in which case the screen is built with a default intent. Every save must
     * finish the screen.
     */
    private static ActivityConnection save(Intent intent, String address) {
        ActivityConnection connection = Robolectric.buildActivity(ActivityConnection.class, intent).setup().get();
        ((EditText) connection.findViewById(R.id.url)).setText(address);
        connection.findViewById(R.id.btnOK).performClick();
        assertEquals(true, connection.isFinishing());
        return connection;
    }

    private static String shownAddress() {
        ActivityConnection connection = Robolectric.buildActivity(ActivityConnection.class).setup().get();
        return ((EditText) connection.findViewById(R.id.url)).getText().toString();
    }
}
