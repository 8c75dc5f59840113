/*
 * Logs a seeded visitor in and checks the home screen: the welcome toast, the profile picture
 * replaced by the one the server provides, the main fragment's customer list, and the bottom
 * navigation switching between that list and the settings pane, where the visitor's name is shown.
 */
package ir.galtario.visitoryiar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestBase {

    @Test
    public void homeScreenGreetsShowsPictureAndSwitchesPanes() {
        MainActivity main = logIn("visitor1", "pass1234");
        assertTrue(ShadowToast.showedToast("   علی رضایی خوش آمدید..!   "));
        // The layout's picture (and Glide's error picture) is the app's mipmap; the server's replaces it.
        waitUntil(() -> !picture(main).contains("mipmap/visitorss"));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frg_main) instanceof FragmentMain);
        assertTrue(main.findViewById(R.id.myrecycler).isShown());
        main.findViewById(R.id.navigation_setting).performClick();
        assertTrue(main.findViewById(R.id.lay_setting).isShown());
        assertFalse(main.findViewById(R.id.lay_main).isShown());
        assertEquals("علی رضایی", ((TextView) main.findViewById(R.id.txtname)).getText().toString());
        main.findViewById(R.id.navigation_home).performClick();
        assertTrue(main.findViewById(R.id.myrecycler).isShown());
        assertFalse(main.findViewById(R.id.lay_setting).isShown());
    }

    /**
     * Returns the description Robolectric's shadow records for the bitmap behind the home picture.
     * The wait above compares it with the mipmap resource name to tell when the loaded picture has
     * arrived. The cast fails if the view holds a drawable other than a BitmapDrawable.
     */
    static String picture(MainActivity main) {
        BitmapDrawable d = (BitmapDrawable) ((ImageView) main.findViewById(R.id.img)).getDrawable();
        return shadowOf(d.getBitmap()).getDescription();
    }
}
