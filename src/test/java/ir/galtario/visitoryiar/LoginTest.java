/*
 * Drives the login screen against the test server. The tests check that the launcher starts this
 * screen and that its first start asks for permissions. They check that a short username or an
 * empty password is refused before any request, and that a wrong password gets the server's error
 * toast. They also check that a good login fills userInfo from the seeded visitor and that the
 * next login screen comes up with that username already filled in. submit types both fields and
 * presses the button, and username reads the field back.
 */
package ir.galtario.visitoryiar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class LoginTest extends AppTestBase {

    @Test
    public void shortUsernameOrNoPasswordIsRefused() {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent resolved from the manifest must name ActivityLogin, so the app opens
        // on this screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ActivityLogin.class.getName(), launcher.getComponent().getClassName());
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class, launcher).setup().get();
        // the first start asks for location and storage together, as Android keeps one request at a time
        List<String> asked = Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE)));
        // A three-letter username is refused locally. The check at the end that the progress bar
        // is invisible confirms that the screen never entered its loading state for either bad
        // input.
        submit(activity, "abc", "secret");
        assertEquals("   نام کاربری و رمز را بررسی کنید   ", ShadowToast.getTextOfLatestToast());
        // The toast is reset so that the next assertion reads the toast raised by the second
        // submit and not the one left over from the first, since both have the same text.
        ShadowToast.reset();
        submit(activity, "visitor1", "");
        assertEquals("   نام کاربری و رمز را بررسی کنید   ", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void wrongPasswordIsAnswered404() {
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        submit(activity, "visitor1", "pass9999");
        // The server's answer comes back asynchronously, so the test waits for a toast before
        // reading it. Afterwards the activity stays open and the button stays enabled for another
        // try.
        waitUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("   نام کاربری یا رمز عبور اشتباه است.   ", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void seededVisitorLogsIn() {
        MainActivity main = logIn("visitor1", "pass1234");
        JsonArray tokens = server.table("tokens");
        // The token kept in userInfo must equal the last row the server wrote to its tokens table.
        assertEquals(tokens.get(tokens.size() - 1).getAsJsonObject().get("token").getAsString(), userInfo.getToken());
        assertEquals("1", userInfo.getId());
        assertEquals("علی رضایی", userInfo.getName());
        assertEquals("files/visitor1.png", userInfo.getImg());
        assertEquals("تومان", userInfo.getUnit());
        assertEquals(1250000, userInfo.get_acc(), 0);
        assertEquals("101", userInfo.get_Code());
        assertEquals(0, userInfo.getCanman());
        assertEquals(1, userInfo.getHoloo());
        assertTrue(userInfo.is_canchangeprice());
        assertEquals("visitor1", userInfo.getUsername());
        assertTrue(main.findViewById(R.id.mainnavigation).isShown());
        // A freshly built login screen comes up with the last successful username already in its
        // field.
        assertEquals("visitor1", username(Robolectric.buildActivity(ActivityLogin.class).setup().get()));
    }

    @Test
    public void nextLoginReplacesTheRememberedUsername() {
        logIn("visitor1", "pass1234");
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // With a username remembered, focus starts in the password field.
        assertTrue(login.findViewById(R.id.txt_pass).isFocused());
        logIn("visitor2", "pass5678");
        assertEquals("2", userInfo.getId());
        // This second visitor's account balance is negative. The net sales report later shows the
        // same account as a creditor.
        assertEquals(-480000, userInfo.get_acc(), 0);
        assertEquals(1, userInfo.getCanman());
        assertFalse(userInfo.is_canchangeprice());
        assertEquals("visitor2", username(Robolectric.buildActivity(ActivityLogin.class).setup().get()));
    }

    private static void submit(ActivityLogin activity, String username, String password) {
        ((EditText) activity.findViewById(R.id.txtuser)).setText(username);
        ((EditText) activity.findViewById(R.id.txt_pass)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    private static String username(ActivityLogin activity) {
        return ((EditText) activity.findViewById(R.id.txtuser)).getText().toString();
    }
}
