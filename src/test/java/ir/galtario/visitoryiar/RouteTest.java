/*
 * Tests the route tab on the main screen against the test server's customers table. It covers
 * choosing a route from the spinner, the customer cards with their visit, order and blacklist
 * states, the search box, the route map and adding a customer. The helpers reach private fields by
 * reflection: the refresh listener, so a test can trigger pull-to-refresh without a gesture, and
 * the GoogleMap markers and camera, so a test can inspect them. Several tests edit server rows
 * during the test and then refresh to see the list follow.
 */
package ir.galtario.visitoryiar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaredrummler.materialspinner.MaterialSpinner;

import ir.galtario.visitoryiar.model.Locations;
import ir.galtario.visitoryiar.myClasses.MyDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Choosing a route, searching it, its map and adding a customer to it. */
public class RouteTest extends AppTestBase {

    /** Pull to refresh: calls the listener that a pull-down gesture ends in. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // The support SwipeRefreshLayout keeps its listener in a private field named mListener.
        // Reading it and calling onRefresh stands in for the pull gesture, and this breaks if the
        // library renames the field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * Finds a row of a server table by its id string so that a test can edit seed data in place.
     * It returns null when no row matches, and the callers then fail with a NullPointerException.
     */
    static JsonObject row(JsonElement table, String id) {
        for (JsonElement e : table.getAsJsonArray())
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    @Test
    public void chosenRouteListsItsCustomersAndRefreshKeepsIt() throws Exception {
        MainActivity main = logIn("visitor1", "pass1234");
        MaterialSpinner spinner = main.findViewById(R.id.spinner);
        // The route names load asynchronously, and the spinner has no items until they arrive.
        waitUntil(() -> spinner.getItems() != null);
        // The first entry is a prompt, so the second route sits at index 2.
        assertEquals("[مسیر خود را انتخاب کنید., مسیر شمال - تجریش, مسیر مرکز - انقلاب, مسیر غرب - صادقیه]",
                spinner.getItems().toString());
        RecyclerView list = openRoute(main, 2, 2);
        assertEquals("نام: علی اکبری", text(card(list, 0), R.id.txtname));

        // Moving customer 6 to route 3 on the server leaves a single customer on this route after
        // the refresh. The spinner keeps the chosen route instead of going back to the prompt.
        row(server.table("customers"), "6").addProperty("rout", "3");
        pull(main.findViewById(R.id.pullToRefresh1));
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(2, spinner.getSelectedIndex());
        assertEquals("مسیر مرکز - انقلاب", spinner.getText().toString());
    }

    @Test
    public void cardsShowTodayBadgesAndBlacklist() {
        // The badges compare each customer's last visit and last order with today's Persian date,
        // so the seed rows are set to today before login.
        String today = MyDate.getCurrentShamsidate();
        row(server.table("customers"), "1").addProperty("last_visit", today);
        row(server.table("customers"), "2").addProperty("last_order", today);
        MainActivity main = logIn("visitor1", "pass1234");
        RecyclerView list = openRoute(main, 1, 4);

        // The first card was visited today but has no order today, and it keeps the normal item
        // background.
        View c1 = card(list, 0);
        assertEquals("امروز ویزیت شده", text(c1, R.id.txtvisited));
        assertEquals("آخرین ویزیت: امروز", text(c1, R.id.txtlastvisit));
        assertEquals("امروز سفارش نداده", text(c1, R.id.txtordered));
        assertEquals(main.getResources().getColor(R.color.colorItemBackground),
                ((CardView) c1).getCardBackgroundColor().getDefaultColor());

        View c2 = card(list, 1);
        assertEquals("امروز سفارش داده", text(c2, R.id.txtordered));
        assertEquals("آخرین سفارش: امروز", text(c2, R.id.txtlastorder));

        // The third customer is blacklisted: its visit and order badges are gone and the card
        // takes the dark accent colour.
        View c3 = card(list, 2);
        assertEquals(View.VISIBLE, c3.findViewById(R.id.blaclist).getVisibility());
        assertEquals(View.GONE, c3.findViewById(R.id.txtvisited).getVisibility());
        assertEquals(View.GONE, c3.findViewById(R.id.txtordered).getVisibility());
        assertEquals(main.getResources().getColor(R.color.colorAccentDark),
                ((CardView) c3).getCardBackgroundColor().getDefaultColor());
    }

    /**
     * Collects the code shown on each card, in list order, with the label prefix stripped, so the
     * result can be compared with an expected list string.
     */
    static List<String> codes(RecyclerView list) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            codes.add(text(card(list, i), R.id.txtcode).replace("کد: ", ""));
        return codes;
    }

    @Test
    public void searchFiltersByNameShopCodeAndAddressInEitherYeh() {
        MainActivity main = logIn("visitor1", "pass1234");
        MaterialSpinner spinner = main.findViewById(R.id.spinner);
        waitUntil(() -> spinner.getItems() != null);
        choose(spinner, 1);
        main.findViewById(R.id.btnsrch).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.laysrch).getVisibility());
        EditText search = main.findViewById(R.id.txtsrch);
        search.setText("کریمی"); // typed while the route's customers are on their way
        RecyclerView list = main.findViewById(R.id.myrecycler);
        // The wait expects all four customers, so text typed before the list arrived does not
        // filter it; only later edits do.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        String[][] cases = {
                {"کریمی", "[2001]"},          // name stored with Arabic yeh, typed with Persian
                {"سوپرمارکت", "[2001]"},      // shop
                {"رضایی", "[2002]"},          // shop stored with Persian yeh
                {"2004", "[2004]"},           // code
                {"تجریش", "[2001, 2002]"},    // address stored with either yeh
                {"", "[2001, 2002, 2003, 2004]"}};
        // Each setText filters at once, since codes is read straight after with no wait. The query
        // doubles as the assertion message, so a failure names the case.
        for (String[] c : cases) {
            search.setText(c[0]);
            assertEquals(c[0], c[1], codes(list).toString());
        }
        // The close button hides the search bar again.
        main.findViewById(R.id.btncloseserch).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.laysrch).getVisibility());
    }

    @Test
    public void routeMapMarksEachCustomerOnceLocationIsAllowed() throws Exception {
        MainActivity main = logIn("visitor1", "pass1234");
        openRoute(main, 1, 4);
        main.findViewById(R.id.btnShowOnMap).performClick();
        ActivityShowRout map = Robolectric.buildActivity(ActivityShowRout.class,
                nextStarted(main, ActivityShowRout.class)).setup().get();
        // The activity's map field is set once the map is ready.
        waitUntil(() -> map.map != null);
        assertEquals("مسیر شمال - تجریش", text(map.getWindow().getDecorView(), R.id.txtTitle));
        // The same list object is checked again after the permission grant, so its later size
        // shows the markers added then.
        List<Marker> markers = field(map.map, "markers");
        // No markers are placed before location permission is granted.
        assertEquals(0, markers.size());

        String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Zero in the grant results is PERMISSION_GRANTED, for both location permissions.
        map.onRequestPermissionsResult(101, asked, new int[]{0, 0}); // the user allows it at the prompt
        assertEquals(4, markers.size());
        assertEquals("زهرا نوری", markers.get(2).getTitle());
        assertCamera(map.map, 35.8044, 51.4339, 13);
        Locations.getCustomerRouts().get(0).setLat(""); // a first customer with no location yet
        map.onRequestPermissionsResult(101, asked, new int[]{0, 0});
        // The count stays at four after the second grant, so repeating the result does not add
        // another set of markers.
        assertEquals(4, markers.size());
    }

    @SuppressWarnings("unchecked")
    static <T> T field(GoogleMap map, String name) throws Exception {
        // Reads a private field of GoogleMap by name. The unchecked cast returns it as whatever
        // type the caller assigns it to, so a wrong type only fails at that assignment.
        Field f = GoogleMap.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(map);
    }

    /** Asserts where the map's camera is centred and how far it is zoomed. */
    static void assertCamera(GoogleMap map, double lat, double lng, float zoom) throws Exception {
        CameraPosition camera = field(map, "cameraPosition");
        assertEquals(lat, camera.target.latitude, 0);
        assertEquals(lng, camera.target.longitude, 0);
        assertEquals(zoom, camera.zoom, 0);
    }

    @Test
    public void newCustomerIsAddedToTheRoute() throws Exception {
        MainActivity main = logIn("visitor1", "pass1234");
        RecyclerView list = openRoute(main, 3, 1);
        main.findViewById(R.id.btnnew).performClick();
        ActivityNewCustomer form = Robolectric.buildActivity(ActivityNewCustomer.class,
                nextStarted(main, ActivityNewCustomer.class)).setup().get();
        ((EditText) form.findViewById(R.id.txtname)).setText("نادر");
        ((EditText) form.findViewById(R.id.txtmobile)).setText("09120000000");
        ((EditText) form.findViewById(R.id.txtadress)).setText("صادقیه");
        form.findViewById(R.id.btnSave).performClick();
        // Saving sends the customer to the server, and the form finishes itself once the reply
        // arrives; the wait covers that asynchronous reply.
        waitUntil(form::isFinishing);
        assertEquals("   مشتری با موفقیت اضافه شد.   ", ShadowToast.getTextOfLatestToast());
        // The list does not change until it is refreshed. After the pull, the route shows its one
        // earlier customer and the new one at index 1.
        pull(main.findViewById(R.id.pullToRefresh1));
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("نام: نادر", text(card(list, 1), R.id.txtname));
    }

    @Test
    public void newCustomerMarksEachShortField() {
        // The form is started directly with only the route extra, without a login.
        ActivityNewCustomer form = Robolectric.buildActivity(ActivityNewCustomer.class,
                new Intent().putExtra("rout", "1")).setup().get();
        EditText name = form.findViewById(R.id.txtname), mobile = form.findViewById(R.id.txtmobile),
                address = form.findViewById(R.id.txtadress);
        // A two-letter name and address and a ten-digit mobile number are all refused.
        name.setText("نا");
        mobile.setText("0912000000");
        address.setText("صا");
        form.findViewById(R.id.btnSave).performClick();
        assertEquals("   موارد خواسته شده را وارد کنید..! ", ShadowToast.getTextOfLatestToast());
        // Each failing field's background is swapped for the error drawable. The shadow reports
        // which resource that drawable was created from.
        assertEquals(R.drawable.txterr, shadowOf(name.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.txterr, shadowOf(mobile.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.txterr, shadowOf(address.getBackground()).getCreatedFromResId());

        // Fixing only the name restores its normal background while the mobile keeps the error
        // one, so every save judges each field on its own.
        name.setText("نام");
        form.findViewById(R.id.btnSave).performClick();
        assertEquals(R.drawable.txt, shadowOf(name.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.txterr, shadowOf(mobile.getBackground()).getCreatedFromResId());
        assertFalse(form.isFinishing());
        // The customers table still holds its ten seed rows, so nothing was sent to the server.
        assertEquals(10, server.table("customers").size());
    }
}
