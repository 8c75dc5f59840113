/*
 * Exercises a customer's page opened from the route list, all against the local server: the
 * details shown, Back to the list, uploading the customer's picture, moving the location on the
 * map, and recording payments. back() is the counterpart of openCustomer: it presses Back, then
 * waits until FragmentMain is in place and the list holds the expected count again. Row and field
 * lookups come from RouteTest. The gallery provider comes from ChangePictureTest, and this test
 * also sets that provider's static picture file.
 */
package ir.galtario.visitoryiar;

import static ir.galtario.visitoryiar.RouteTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.soundcloud.android.crop.CropImageActivity;

import ir.galtario.visitoryiar.myClasses.MyDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/** A customer's page, picture, location and payments. */
public class CustomerTest extends AppTestBase {

    /** Presses Back on the customer page and returns the route list it goes back to, reloaded. */
    static RecyclerView back(MainActivity main, int customers) {
        main.onBackPressed();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frg_main) instanceof FragmentMain);
        RecyclerView list = main.findViewById(R.id.myrecycler);
        // The test waits for the item count because the list is filled again after Back. Callers
        // must use the list returned here, not one found earlier.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == customers);
        return list;
    }

    @Test
    public void cardOpensTheCustomerAndBackReturns() {
        MainActivity main = logIn("visitor1", "pass1234");
        View v = openCustomer(main, openRoute(main, 1, 4), 0).getView();
        // The bottom navigation is hidden while a customer page is shown and visible again after
        // Back.
        assertEquals(View.GONE, main.findViewById(R.id.mainnavigation).getVisibility());
        assertEquals("حسن کريمي", text(v, R.id.name));
        assertEquals("حد اعتبار: 5,000,000 تومان", text(v, R.id.limit));
        RecyclerView orders = v.findViewById(R.id.myrecycler);
        waitUntil(() -> orders.getAdapter() != null);
        assertEquals(2, orders.getAdapter().getItemCount());
        // Order 2 is listed before order 1.
        assertEquals("شماره سفارش: 2", text(card(orders, 0), R.id.orderid));

        back(main, 4);
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainnavigation).getVisibility());
    }

    @Test
    public void customerShowsDebtorCreditorOrZeroBalanceAndToday() {
        // Customer 2's last visit is set to today's Persian date before login, so its page shows
        // the today label instead of a date.
        row(server.table("customers"), "2").addProperty("last_visit", MyDate.getCurrentShamsidate());
        MainActivity main = logIn("visitor1", "pass1234");
        // Each row is one customer position in order: balance, status text and last visit. colours
        // gives the expected text colour of each status.
        String[][] cases = {
                {"350,000 تومان", "وضعیت: بدهکار", "آخرین ویزیت: 1402/03/15"},
                {"120,000 تومان", "وضعیت: بستانکار", "آخرین ویزیت: امروز"},
                {"0", "وضعیت: --", "آخرین ویزیت: "}};
        int[] colours = {R.color.colorAccent, R.color.colorPrimary, R.color.colorTitle};
        RecyclerView list = openRoute(main, 1, 4);
        for (int i = 0; i < cases.length; i++) {
            View v = openCustomer(main, list, i).getView();
            assertEquals(cases[i][0], text(v, R.id.accont));
            assertEquals(cases[i][1], text(v, R.id.state));
            assertEquals(main.getResources().getColor(colours[i]), ((TextView) v.findViewById(R.id.state)).getCurrentTextColor());
            assertEquals(cases[i][2], text(v, R.id.lastvisit));
            // the third customer is blacklisted: marked, and no visit can be started
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, v.findViewById(R.id.blaclist).getVisibility());
            assertEquals(i == 2 ? View.GONE : View.VISIBLE, v.findViewById(R.id.btn_visit).getVisibility());
            // Back is needed before the next card opens. The list is replaced by the reloaded one,
            // because cards of the old list no longer apply.
            list = back(main, 4);
        }
    }

    @Test
    public void customerPictureIsCroppedAndUploaded() throws Exception {
        // Writes a 720 × 400 picture and registers the shared gallery provider under this app's
        // own authority, which the picked Uri names.
        ChangePictureTest.Gallery.picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shop.png");
        ImageIO.write(new BufferedImage(720, 400, BufferedImage.TYPE_INT_RGB), "png", ChangePictureTest.Gallery.picture);
        Robolectric.setupContentProvider(ChangePictureTest.Gallery.class, "ir.galtario.visitoryiar.gallery");
        MainActivity main = logIn("visitor1", "pass1234");
        FragmentCustomer page = openCustomer(main, openRoute(main, 1, 4), 1);
        page.getView().findViewById(R.id.editimg).performClick();
        // Without storage permission, the first tap only requests READ_EXTERNAL_STORAGE.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(main).getNextStartedActivity(); // the permission prompt, where the user allows it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once permission is granted, the same tap opens the gallery.
        page.getView().findViewById(R.id.editimg).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://ir.galtario.visitoryiar.gallery/1")));

        Intent cropIntent = nextStarted(main, CropImageActivity.class);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // "please wait" gone: the frame is up
        crop.findViewById(R.id.btn_done).performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // "saving" gone
        assertTrue(crop.isFinishing());
        ShadowActivity cropped = shadowOf(crop);
        assertEquals(Activity.RESULT_OK, cropped.getResultCode());
        // The crop result goes back to MainActivity, which uploads it for customer 2, the second
        // card.
        shadowOf(main).receiveResult(cropIntent, cropped.getResultCode(), cropped.getResultIntent());

        waitUntil(() -> "تصویر مشتری عوض شد.".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject upload = server.table("uploads").get(0).getAsJsonObject();
        // The upload is tagged as a customer picture with its owner id, and that customer's row
        // stores the same path.
        assertEquals("customer", upload.get("kind").getAsString());
        assertEquals("2", upload.get("owner").getAsString());
        assertEquals(upload.get("path").getAsString(), row(server.table("customers"), "2").get("img").getAsString());
    }

    @Test
    public void movedLocationIsStoredAndBroadcast() throws Exception {
        MainActivity main = logIn("visitor1", "pass1234");
        RecyclerView list = openRoute(main, 1, 4);
        // Kept before the customer opens, so the last check can read the customers this fragment
        // holds after Back.
        FragmentMain home = (FragmentMain) main.getSupportFragmentManager().findFragmentById(R.id.frg_main);
        FragmentCustomer page = openCustomer(main, list, 0);
        page.getView().findViewById(R.id.showOnMap).performClick();
        // Only create() runs at first, so the map-type tap lands before the map is ready. The rest
        // of the lifecycle follows afterwards.
        ActivityController<ActivitySeeOnMap> opening = Robolectric.buildActivity(ActivitySeeOnMap.class,
                nextStarted(main, ActivitySeeOnMap.class)).create();
        ActivitySeeOnMap map = opening.get();
        map.findViewById(R.id.btnMapType).performClick(); // before the map is ready: nothing happens
        opening.start().resume().visible();
        waitUntil(() -> map.map != null);
        // The map's markers list is read through RouteTest.field. It holds one marker titled with
        // the customer's name, and the camera starts on the stored position at zoom 16.
        List<Marker> markers = RouteTest.field(map.map, "markers");
        assertEquals(1, markers.size());
        assertEquals("حسن کريمي", markers.get(0).getTitle());
        RouteTest.assertCamera(map.map, 35.8044, 51.4339, 16);

        // Change-location shows the select button; the camera position when select is pressed
        // becomes the customer's new location.
        map.findViewById(R.id.btnChangeLo).performClick();
        assertEquals(View.VISIBLE, map.findViewById(R.id.select).getVisibility());
        map.map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(35.81, 51.44), 16)); // the user pans
        map.findViewById(R.id.select).performClick();
        JsonObject stored = row(server.table("customers"), "1");
        // The new position must reach the server row, then the open page's customer, then the
        // route list after Back.
        waitUntil(() -> "35.81".equals(stored.get("lat").getAsString()) && "51.44".equals(stored.get("lng").getAsString()));
        waitUntil(() -> "35.81".equals(page.mycus.getLat()) && "51.44".equals(page.mycus.getLng()));
        back(main, 4);
        waitUntil(() -> "35.81".equals(home.myrdt.get(0).getLat()));
    }

    @Test
    public void paymentIsStored() {
        MainActivity main = logIn("visitor1", "pass1234");
        FragmentCustomer page = openCustomer(main, openRoute(main, 1, 4), 0);
        page.getView().findViewById(R.id.cash).performClick();
        ActivityPayment pay = Robolectric.buildActivity(ActivityPayment.class,
                nextStarted(main, ActivityPayment.class)).setup().get();
        assertEquals("حسن کريمي", text(pay.getWindow().getDecorView(), R.id.cusname));
        // Choosing spinner entry 1 leaves nothing after the label's text.
        choose(pay.findViewById(R.id.spinner), 1);
        assertEquals("پرداخت به: ", text(pay.getWindow().getDecorView(), R.id.to));
        ((EditText) pay.findViewById(R.id.cash)).setText("150,000");
        ((EditText) pay.findViewById(R.id.trans)).setText("20000");
        ((EditText) pay.findViewById(R.id.comment)).setText("تسویه");
        pay.findViewById(R.id.btnOK).performClick();
        waitUntil(pay::isFinishing);
        JsonObject p = server.table("payments").get(server.table("payments").size() - 1).getAsJsonObject();
        // The typed 150,000 is sent as 150000, without its separators, and the untouched chek
        // field is sent as 0.
        String[][] sent = {{"type", "paid"}, {"customer", "1"}, {"visitor", "1"}, {"cash", "150000"}, {"chek", "0"},
                {"trans", "20000"}, {"comment", "تسویه"}};
        for (String[] field : sent)
            assertEquals(field[0], field[1], p.get(field[0]).getAsString());
        // The date starts with today's Persian date followed by " - ".
        assertTrue(p.get("date").getAsString().startsWith(MyDate.getCurrentShamsidate() + " - "));
    }

    @Test
    public void allZeroPaymentIsRefused() throws Exception {
        // The screen is built directly with the cus and cusname extras, without going through a
        // customer page.
        ActivityPayment pay = Robolectric.buildActivity(ActivityPayment.class,
                new Intent().putExtra("cus", "1").putExtra("cusname", "حسن کريمي")).setup().get();
        int before = server.table("payments").size();
        // OK is pressed with untouched fields and then with a cash of 0. Each press shows the
        // refusal toast, so two toasts are shown and nothing is stored.
        pay.findViewById(R.id.btnOK).performClick();
        ((EditText) pay.findViewById(R.id.cash)).setText("0");
        pay.findViewById(R.id.btnOK).performClick();
        assertEquals("  یکی از موارد باید مبلغ بیشتر از صفر داشته باشد  ", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(pay.isFinishing());
        assertEquals(before, server.table("payments").size());

        ((EditText) pay.findViewById(R.id.cash)).setText("90,000");
        // userInfo now points at a server that answers every call with 503.
        userInfo.setBaseUrl(unavailableUrl());
        pay.findViewById(R.id.btnOK).performClick(); // not stored: the server is down
        ((EditText) pay.findViewById(R.id.cash)).setText("");
        pay.findViewById(R.id.btnOK).performClick(); // a cleared amount is 0 again
        // Across the 503 attempt and the cleared amount, exactly one more toast is shown.
        assertEquals(3, ShadowToast.shownToastCount());
    }
}
