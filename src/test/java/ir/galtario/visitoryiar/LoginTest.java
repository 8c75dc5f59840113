package ir.galtario.visitoryiar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @Test
    public void shortUsernameIsRefused() {
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((EditText) activity.findViewById(R.id.txtuser)).setText("abc");
        ((EditText) activity.findViewById(R.id.txt_pass)).setText("secret");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("   نام کاربری و رمز را بررسی کنید   ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seededVisitorLogsIn() {
        MainActivity main = logIn("visitor1", "pass1234");
        assertEquals("1", userInfo.getId());
        assertEquals(1, userInfo.getHoloo());
        assertTrue(main.findViewById(R.id.mainnavigation).isShown());
    }
}
