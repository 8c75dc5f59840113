/*
 * Drives the settings screen's password form against the local server through a logged-in
 * MainActivity. submit() opens the settings tab, fills both password fields and presses OK.
 * password() reads the first row of the server's visitors table, so each check sees what the
 * server actually stored.
 */
package ir.galtario.visitoryiar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordTest extends AppTestBase {

    @Test
    public void serverChangesPasswordAndLoginScreenOpens() {
        MainActivity main = logIn("visitor1", "pass1234");
        // Six characters are enough; Persian digits go to the server as ASCII ones.
        submit(main, "pass۹۹", "pass۹۹");
        // An accepted change sends the user back to the login screen and finishes MainActivity.
        Intent back = nextStarted(main, ActivityLogin.class);
        assertTrue(main.isFinishing());
        assertEquals("pass99", password());

        // The intent that reopened the login screen is reused here: the old password must now be
        // refused, and only the new one gets past it.
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, back).setup().get();
        ((EditText) login.findViewById(R.id.txt_pass)).setText("pass1234");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> ShadowToast.showedToast("   نام کاربری یا رمز عبور اشتباه است.   "));
        logIn("visitor1", "pass99");
    }

    @Test
    public void shortOrUnrepeatedPasswordIsRefused() {
        MainActivity main = logIn("visitor1", "pass1234");
        // Five characters are refused first, then six that differ from their repeat. The hidden
        // progress bar and the unchanged stored password show that neither attempt reached the
        // server.
        submit(main, "abcde", "abcde");
        assertEquals("گذرواژه باید از شش کاراکتر بیشتر باشد.", ShadowToast.getTextOfLatestToast());
        submit(main, "abcdef", "abcdeg");
        assertEquals("گذرواژه\u200cها همخوانی ندارند.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.myprogressBar).getVisibility());
        assertEquals("pass1234", password());
    }

    private static void submit(MainActivity main, String password, String repeat) {
        main.findViewById(R.id.navigation_setting).performClick();
        ((EditText) main.findViewById(R.id.txt_pass)).setText(password);
        ((EditText) main.findViewById(R.id.txt_repass)).setText(repeat);
        main.findViewById(R.id.btn_ok).performClick();
    }

    private String password() {
        return server.table("visitors").get(0).getAsJsonObject().get("password").getAsString();
    }
}
