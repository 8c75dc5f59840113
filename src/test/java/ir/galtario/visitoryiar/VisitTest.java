/*
 * Tests a customer visit from start to finish. It covers starting the visit by swiping on the
 * customer page, the location service that keeps the best fix, browsing and filtering products,
 * and setting order quantities and prices. It also covers offers, barcode scanning, saving and
 * printing the order, and the visit comment. startVisit grants location, enables GPS, logs in,
 * opens the first customer of the first route and builds ActivityVisit from the intent that
 * MainActivity asked for. The instance fields carry that state into later steps. Order is static
 * state read by both the visit and save screens, and some tests set or reset it directly.
 */
package ir.galtario.visitoryiar;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jaredrummler.materialspinner.MaterialSpinner;

import ir.galtario.visitoryiar.model.Product;
import ir.galtario.visitoryiar.myClasses.MyDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A visit from the customer's page through the products and the order, and its comment. */
public class VisitTest extends AppTestBase {
    /**
     * These fields are set by startVisit and openSave for each test and reused by helpers:
     * backNumber reads started activities from app, and the save test hands results back through
     * main and the two intents.
     */
    Application app;
    LocationManager gps;
    MainActivity main;
    FragmentCustomer customer;
    Intent visitIntent, saveIntent;

    /**
     * Runs every task queued on the main looper so that posted UI updates take effect before the
     * next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(Activity a, int pos) {
        return card((RecyclerView) a.findViewById(R.id.myrecycler), pos);
    }

    /** The codes of the products the visit screen lists. */
    static List<String> codes(ActivityVisit v) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) v.findViewById(R.id.myrecycler)).getAdapter().getItemCount(); i++)
            codes.add(text(row(v, i), R.id.txtcode));
        return codes;
    }

    /** Types into a field and presses the keyboard's Done. */
    static void type(View parent, int id, String s) {
        EditText e = parent.findViewById(id);
        e.setText(s);
        // Done goes to the field's editor action, which is where the row applies the typed value.
        // idle then lets the resulting redraw run.
        e.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    static void search(ActivityVisit v, String s) {
        ((EditText) v.findViewById(R.id.txtsrch)).setText(s);
    }

    /** Opens ActivityBackNumber from a pager row's field, answers it and returns. */
    void backNumber(ActivityVisit v, int field, String answer) {
        // In the pager layout, clicking a row's field starts a number prompt. The prompt is built
        // from the started intent, answered, and confirmed, and it must finish.
        row(v, 0).findViewById(field).performClick();
        ActivityBackNumber b = Robolectric.buildActivity(ActivityBackNumber.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) b.findViewById(R.id.txtQuestion)).setText(answer);
        b.findViewById(R.id.btnOK).performClick();
        assertTrue(b.isFinishing());
        idle();
    }

    /**
     * Sets accuracy and both timestamps from the current clocks, the fields a Location needs to be
     * complete for simulation.
     */
    static Location fix(double lat, double lng, float accuracy) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(accuracy);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    /** Logs in, opens the first customer of the first route and swipes "visit" with location on. */
    ActivityVisit startVisit(String user, String password) {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        main = logIn(user, password);
        // The first route holds four customers for visitor1 and two for visitor2.
        customer = openCustomer(main, openRoute(main, 1, user.equals("visitor1") ? 4 : 2), 0);
        swipe(customer.getView().findViewById(R.id.btn_visit));
        visitIntent = nextStarted(main, ActivityVisit.class);
        ActivityVisit v = Robolectric.buildActivity(ActivityVisit.class, visitIntent).setup().get();
        // The products adapter and the first category list load separately, and both must be ready
        // before a test touches the list or the category spinners.
        waitUntil(() -> v.mAdapter != null && v.cats1 != null);
        return v;
    }

    ActivitySaveOrder openSave(ActivityVisit v) {
        v.findViewById(R.id.save).performClick();
        // The intent is kept so that the save screen's result can later be handed back to the
        // visit.
        saveIntent = nextStarted(v, ActivitySaveOrder.class);
        return Robolectric.buildActivity(ActivitySaveOrder.class, saveIntent).setup().get();
    }

    @Test
    public void swipeVisitRecordsVisitAndKeepsBestFix() {
        startVisit("visitor1", "pass1234");
        assertEquals("1", visitIntent.getStringExtra("cid"));
        // The swipe posts one visit row for customer 1 with today's date.
        waitUntil(() -> server.table("visits").size() == 1);
        JsonObject visit = server.table("visits").get(0).getAsJsonObject();
        assertEquals("1", visit.get("customer").getAsString());
        assertEquals(MyDate.getCurrentShamsidate(), visit.get("date").getAsString());

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ServiceLocation.class.getName(), service.getComponent().getClassName());
        ServiceController<ServiceLocation> location = Robolectric.buildService(ServiceLocation.class, service).create().startCommand(0, 1);
        // Three fixes arrive with accuracies of 20, 5 and 12 metres. The second, at i = 1, is 35.1
        // + 1 = 36.1 and 51.1 + 1 = 52.1, and it stays after the less accurate third fix. Each fix
        // is followed by ten seconds of looper time.
        float[] accuracy = {20, 5, 12};
        for (int i = 0; i < 3; i++) {
            shadowOf(gps).simulateLocation(fix(35.1 + i, 51.1 + i, accuracy[i]));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
        assertEquals("36.1", Order.getoLat());
        assertEquals("52.1", Order.getoLng());
        // a second start listens once, and stopping the service stops listening
        location.startCommand(0, 2);
        assertEquals(1, shadowOf(gps).getLocationUpdateListeners().size());
        location.destroy();
        assertEquals(0, shadowOf(gps).getLocationUpdateListeners().size());
    }

    @Test
    public void browseProducts() {
        ActivityVisit v = startVisit("visitor1", "pass1234");
        // At first six products are counted.
        assertEquals("تعداد محصولات: 6", text(v, R.id.txtcount));
        // Choosing a category and a sub-category and confirming narrows the list to two codes, and
        // the search then filters within those.
        choose(v.findViewById(R.id.spinnerCat1), 2);
        choose(v.findViewById(R.id.spinnerCat21), 2);
        v.findViewById(R.id.btnOkCate).performClick();
        assertEquals(asList("3004", "3005"), codes(v));
        search(v, "پنیر");
        assertEquals(asList("3005"), codes(v));
        search(v, "");
        choose(v.findViewById(R.id.spinnerCat1), 0);
        v.findViewById(R.id.btnOkCate).performClick();
        // Confirming the first category entry lists all seven products. Turning on the stock
        // switch then hides the out-of-stock 3002.
        assertEquals(7, codes(v).size());
        v.findViewById(R.id.mojud).performClick();
        assertFalse(codes(v).contains("3002"));

        // Tapping a product picture opens the zoom overlay, and the image loads asynchronously.
        // After the close button is pressed, the overlay is gone only after 300 ms of looper time.
        row(v, 0).findViewById(R.id.img).performClick();
        idle();
        assertEquals(View.VISIBLE, v.findViewById(R.id.imageview).getVisibility());
        waitUntil(() -> ((ImageView) v.findViewById(R.id.myZoomageView)).getDrawable() != null);
        v.findViewById(R.id.zoomclose).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, v.findViewById(R.id.imageview).getVisibility());

        // image_rot is static and survives between tests, so it is reset first. In the pager
        // layout the pictures are then mirrored with scaleX -1, and rotate sets them back to 1.
        Order.image_rot = 0;
        v.findViewById(R.id.btnView).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.menu1).getVisibility());
        assertEquals(-1f, row(v, 0).findViewById(R.id.img).getScaleX(), 0);
        v.findViewById(R.id.btnRotate).performClick();
        assertEquals(1f, row(v, 0).findViewById(R.id.img).getScaleX(), 0);
    }

    @Test
    public void putProductsInOrder() {
        ActivityVisit v = startVisit("visitor1", "pass1234");
        row(v, 0).findViewById(R.id.btnaddtoorder).performClick(); // product 1: step 6, stock 120, price 45000
        idle();
        // One press adds one step of 6. Stock becomes 120 - 6 = 114, the total becomes 6 × 45,000
        // = 270,000, and the badge counts one order line.
        assertEquals("6", text(row(v, 0), R.id.txtnumber));
        assertEquals("موجودی: 114", text(row(v, 0), R.id.txtstack));
        assertEquals("مبلغ کل: 270,000", text(v, R.id.total));
        assertEquals("1", text(v, R.id.txtnotif));
        row(v, 0).findViewById(R.id.btnremtoorder).performClick();
        idle();
        assertEquals("", text(row(v, 0), R.id.txtnumber)); // the row is redrawn when the visit hears of it
        assertEquals(0, Order.getProducts().size());
        assertEquals(View.GONE, v.findViewById(R.id.txtnotif).getVisibility());
        // Typing 14 is rounded down to 12, the nearest multiple of the step below it. At the typed
        // price the total is 12 × 43,000 = 516,000, and the order line takes that price.
        type(row(v, 0), R.id.txtnumber, "14");
        assertEquals("12", text(row(v, 0), R.id.txtnumber));
        type(row(v, 0), R.id.txtmyPrice, "43000");
        assertEquals("مبلغ کل: 516,000", text(v, R.id.total));
        assertEquals(43000, Order.getProducts().get(0).getPrice(), 0);

        // The view button switches to the pager layout, where quantity and price are set through
        // ActivityBackNumber.
        v.findViewById(R.id.btnView).performClick();
        // 25 becomes 24, the multiple of 6 below it, and stock falls to 120 - 24 = 96. At 44,000
        // each, the pager's own total label shows 24 × 44,000 = 1,056,000.
        backNumber(v, R.id.txtnumber, "25");
        assertEquals("24", text(row(v, 0), R.id.txtnumber));
        assertEquals("موجودی: 96", text(row(v, 0), R.id.txtstack));
        backNumber(v, R.id.txtmyPrice, "44000");
        assertEquals("44000", text(row(v, 0), R.id.txtmyPrice));
        assertEquals("مبلغ کل: 1,056,000", text(v, R.id.total1));
        // A quantity of 0 removes the line: stock returns to 120 and the order price becomes 0.
        backNumber(v, R.id.txtnumber, "0");
        assertEquals("موجودی: 120", text(row(v, 0), R.id.txtstack));
        assertEquals("0", Order.getPrice());

        backNumber(v, R.id.txtnumber, "۱۸"); // Persian digits
        assertEquals("18", text(row(v, 0), R.id.txtnumber));
        // A large price is kept as typed, and an answer with no digits leaves the price unchanged.
        // A decimal price comes back unchanged in the prompt the next time it opens.
        backNumber(v, R.id.txtmyPrice, "123456789");
        backNumber(v, R.id.txtmyPrice, "."); // no number: the price stays
        assertEquals(123456789, Order.getProducts().get(0).getPrice(), 0);
        backNumber(v, R.id.txtmyPrice, "44000.05");
        row(v, 0).findViewById(R.id.txtmyPrice).performClick();
        assertEquals("44000.05", text(Robolectric.buildActivity(ActivityBackNumber.class,
                shadowOf(app).getNextStartedActivity()).setup().get(), R.id.txtQuestion));
    }

    @Test
    public void offerShowsCommentAndOrderedQuantity() {
        ActivityVisit v = startVisit("visitor1", "pass1234");
        row(v, 0).findViewById(R.id.btnaddtoorder).performClick();
        idle();
        row(v, 0).findViewById(R.id.imgoffer).performClick();
        offer o = Robolectric.buildActivity(offer.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The offer screen shows the product's comment and, as a float string, the quantity
        // already in the order. A product not in the order shows an empty quantity.
        assertEquals("با خرید ۱۲ عدد، ۱ عدد هدیه", text(o, R.id.comment));
        assertEquals("6.0", text(o, R.id.txtnumber));
        row(v, 1).findViewById(R.id.imgoffer).performClick();
        o = Robolectric.buildActivity(offer.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("", text(o, R.id.txtnumber));
    }

    @Test
    public void scanFillsSearch() {
        ActivityVisit v = startVisit("visitor1", "pass1234");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        v.findViewById(R.id.scan).performClick();
        Intent scan = nextStarted(v, ActivityBarcodScanner.class);
        ActivityBarcodScanner scanner = Robolectric.buildActivity(ActivityBarcodScanner.class, scan).setup().get();
        // handleResult is given a decoded code directly, so no camera is involved. The scanner
        // finishes, and its result is handed to the visit by hand through receiveResult.
        scanner.handleResult(new Result("3003", null, null, BarcodeFormat.EAN_13));
        assertTrue(scanner.isFinishing());
        shadowOf(v).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The scanned code goes into the search box and filters the list to that one product.
        assertEquals("3003", text(v, R.id.txtsrch));
        assertEquals(asList("3003"), codes(v));
    }

    @Test
    public void saveAndPrintOrder() throws Exception {
        ActivityVisit v = startVisit("visitor1", "pass1234");
        row(v, 0).findViewById(R.id.btnaddtoorder).performClick();
        row(v, 1).findViewById(R.id.btnaddtoorder).performClick();
        ActivitySaveOrder s = openSave(v);
        // There are two lines: 6 of product 1 at 270,000, plus product 2 at 28,000, for 298,000
        // together.
        assertEquals(2, ((RecyclerView) s.findViewById(R.id.myrecycler)).getAdapter().getItemCount());
        assertEquals("آبمیوه پرتقال یک لیتری - 3001", text(row(s, 0), R.id.sharh));
        assertEquals("مبلغ کل: 298,000 تومان", text(s, R.id.total));
        s.findViewById(R.id.swich).performClick(); // codes off
        assertEquals("آبمیوه پرتقال یک لیتری", text(row(s, 0), R.id.sharh));
        // Index 2 of the payment spinner is stored on the server row as the cheque payment type.
        choose(s.findViewById(R.id.spinner), 2);
        s.findViewById(R.id.switch1).performClick();
        ((EditText) s.findViewById(R.id.sharh)).setText("درب پشتی");
        swipe(s.findViewById(R.id.btn_order));
        // Five orders are seeded, so the saved one gets number 6 and is row index 5 of the orders
        // table.
        waitUntil(() -> text(s, R.id.orderid).equals("شماره سفارش: 6"));
        JsonObject order = server.table("orders").get(5).getAsJsonObject();
        assertEquals("298000", order.get("endprice").getAsString());
        assertEquals("چک", order.get("paytype").getAsString());
        assertEquals("0", order.get("emergency").getAsString()); // urgent
        assertEquals("درب پشتی", order.get("comment").getAsString());
        assertEquals(2, order.getAsJsonArray("lines").size());

        // Printing writes an image into a folder on external storage. Old files are deleted first
        // so that exactly one new file is expected, and its first two bytes must be the JPEG start
        // marker FF D8.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "amatisOrder");
        for (File old : dir.exists() ? dir.listFiles() : new File[0])
            old.delete();
        swipe(s.findViewById(R.id.btn_print));
        File[] jpegs = dir.listFiles();
        assertEquals(1, jpegs.length);
        try (FileInputStream in = new FileInputStream(jpegs[0])) {
            assertEquals(0xff, in.read());
            assertEquals(0xd8, in.read());
        }

        // Back sets a result that is handed to the visit, which then finishes, and the visit's
        // result is handed to MainActivity. The customer page then lists three orders with the new
        // one first and marked urgent, and it shows today's visit.
        s.findViewById(R.id.btnBack).performClick();
        shadowOf(v).receiveResult(saveIntent, shadowOf(s).getResultCode(), null);
        assertTrue(v.isFinishing());
        shadowOf(main).receiveResult(visitIntent, shadowOf(v).getResultCode(), null);
        RecyclerView orders = customer.getView().findViewById(R.id.myrecycler);
        waitUntil(() -> orders.getAdapter().getItemCount() == 3);
        assertEquals("شماره سفارش: 6", text(card(orders, 0), R.id.orderid));
        assertEquals(View.VISIBLE, card(orders, 0).findViewById(R.id.emer).getVisibility());
        assertEquals("آخرین ویزیت: امروز", text(customer.getView(), R.id.lastvisit));
    }

    @Test
    public void visitComment() {
        logIn("visitor1", "pass1234");
        Order.setC_id("2"); // as a visit to customer 2 leaves the order
        Order.setDate(MyDate.getCurrentShamsidate());
        Order.setoLat("35.8012");
        Order.setoLng("51.429");
        // A one-word comment is refused with a toast. A longer one posts a comments row with the
        // customer, date and location set in Order above, and the screen finishes with RESULT_OK.
        ActivityVisitComment c = Robolectric.buildActivity(ActivityVisitComment.class).setup().get();
        ((EditText) c.findViewById(R.id.cmnt)).setText("بسته");
        c.findViewById(R.id.btnend).performClick();
        assertEquals("   یک توضیح معتبر وارد کنید...!   ", ShadowToast.getTextOfLatestToast());
        ((EditText) c.findViewById(R.id.cmnt)).setText("مغازه بسته بود");
        c.findViewById(R.id.btnend).performClick();
        waitUntil(c::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        assertEquals(1, server.table("comments").size());
        JsonObject row = server.table("comments").get(0).getAsJsonObject();
        assertEquals("2", row.get("customer").getAsString());
        assertEquals(MyDate.getCurrentShamsidate(), row.get("date").getAsString());
        assertEquals("35.8012", row.get("lat").getAsString());
        assertEquals("51.429", row.get("lng").getAsString());
        assertEquals("مغازه بسته بود", row.get("comment").getAsString());
    }

    /**
     * Builds a bare product with only an id, a price and a quantity set, enough for the order
     * totals.
     */
    static Product product(String id, double price, float number) {
        Product p = new Product();
        p.setId(id);
        p.setMyprice(price);
        p.setNumber(number);
        return p;
    }

    @Test
    public void addProductKeepsOneLinePerProductAndTotals() {
        // Starts the static product list afresh, since earlier tests may leave lines in it.
        Order.setProducts();
        Order.AddProduct(product("1", 1500, 2));
        Order.AddProduct(product("2", 250, 4));
        Order.AddProduct(product("1", 1500, 3)); // replaces, not adds
        // The totals are 3 × 1500 + 4 × 250 = 5500 for the price and 3 + 4 = 7 for the quantity.
        assertEquals("5500", Order.getPrice());
        assertEquals("7", Order.getNumber());
        Order.AddProduct(product("3", 1000, 1.5f));
        assertEquals("8", Order.getNumber()); // fractions dropped from the count
        // An id made of another product's id plus "-" is treated as that product's companion line.
        // Setting 2 to zero removes both, which leaves products 1 and 3 at 4500 + 1500 = 6000.
        Order.AddProduct(product("2-", 250, 1));
        Order.AddProduct(product("2", 250, 0)); // removes 2 and its "-" companion
        assertEquals(2, Order.getProducts().size());
        assertEquals("6000", Order.getPrice());
    }

    @Test
    public void stockCapsQuantityOnlyWhenCanmanIs0() {
        ActivityVisit v = startVisit("visitor1", "pass1234");
        type(row(v, 2), R.id.txtnumber, "12"); // product 4: step 1, stock 12.5
        // With 12 of 12.5 in stock, another step of 1 does not fit, so the press changes nothing.
        // Typing 20 is then capped at the full 12.5, and the row reads out of stock.
        row(v, 2).findViewById(R.id.btnaddtoorder).performClick(); // a step no longer fits
        assertEquals("12", text(row(v, 2), R.id.txtnumber));
        type(row(v, 2), R.id.txtnumber, "20");
        assertEquals("12.5", text(row(v, 2), R.id.txtnumber));
        assertEquals("ناموجود", text(row(v, 2), R.id.txtstack));

        // The second visitor has canman 1. The stock switch is disabled, all seven products are
        // listed, and the price field is disabled since price changes are not allowed for this
        // visitor. Quantities may exceed stock, so 20 of 12.5 leaves -7.5.
        v = startVisit("visitor2", "pass5678");
        assertFalse(v.findViewById(R.id.mojud).isEnabled());
        assertEquals(7, codes(v).size());
        assertFalse(row(v, 0).findViewById(R.id.txtmyPrice).isEnabled());
        row(v, 1).findViewById(R.id.btnaddtoorder).performClick(); // product 2, none in stock
        assertEquals("1", text(row(v, 1), R.id.txtnumber));
        type(row(v, 3), R.id.txtnumber, "20");
        assertEquals("20", text(row(v, 3), R.id.txtnumber));
        assertEquals("موجودی: -7.5", text(row(v, 3), R.id.txtstack));
    }

    @Test
    public void categoryAndStockFilters() throws Exception {
        ActivityVisit v = startVisit("visitor1", "pass1234");
        choose(v.findViewById(R.id.spinnerCat11), 1); // mirrored onto the list layout's spinner
        // The sub-category spinner receives three items for the chosen category.
        assertEquals(3, ((MaterialSpinner) v.findViewById(R.id.spinnerCat2)).getItems().size());
        v.findViewById(R.id.btnOkCate).performClick();
        assertEquals("دسته بندی: نوشیدنی --> همه", text(v, R.id.txtcatinfo));
        assertEquals(asList("3001", "3002"), codes(v)); // a category shows its out of stock too
        v.findViewById(R.id.mojud).performClick();
        assertEquals(asList("3001"), codes(v));
        // The list layout's stock switch follows the state of the grid layout's switch.
        assertTrue(((Switch) v.findViewById(R.id.mojud1)).isChecked());

        // Building the visit again against a server that answers 503 shows the bare status code as
        // a toast.
        userInfo.setBaseUrl(unavailableUrl());
        Robolectric.buildActivity(ActivityVisit.class, visitIntent).setup();
        waitUntil(() -> "503".equals(ShadowToast.getTextOfLatestToast())); // no categories to be had
    }

    @Test
    public void searchMatchesNameWithEitherYehAndCode() {
        // The third product's name is rewritten with Arabic yeh letters, and a search typed with
        // Persian yeh still finds it.
        server.table("products").get(2).getAsJsonObject().addProperty("P_name", "شير کم چرب يک ليتري");
        ActivityVisit v = startVisit("visitor1", "pass1234");
        search(v, "شیر");
        assertEquals(asList("3003"), codes(v));
        search(v, "پنیر");
        assertEquals(asList("3005"), codes(v));
        search(v, "3007");
        assertEquals(asList("3007"), codes(v));
        search(v, "نوشابه"); // out of stock while the in-stock switch is on
        assertEquals(0, codes(v).size());
    }

    @Test
    public void emptyOrderIsNotSavedAndUrgentOffSendsOne() {
        ActivityVisit v = startVisit("visitor1", "pass1234");
        ActivitySaveOrder s = openSave(v);
        // With no products in the order, the save button is disabled and a swipe sends nothing, so
        // the orders table keeps its five seed rows.
        assertFalse(s.findViewById(R.id.btn_order).isEnabled());
        swipe(s.findViewById(R.id.btn_order));
        idle();
        assertEquals(5, server.table("orders").size());
        row(v, 0).findViewById(R.id.btnaddtoorder).performClick();
        ActivitySaveOrder s2 = openSave(v);
        // Turning urgent on and then off again sends emergency 1, the opposite of the 0 that
        // saveAndPrintOrder sends for an urgent order.
        s2.findViewById(R.id.switch1).performClick();
        s2.findViewById(R.id.switch1).performClick();
        swipe(s2.findViewById(R.id.btn_order));
        waitUntil(() -> server.table("orders").size() == 6);
        assertEquals("1", server.table("orders").get(5).getAsJsonObject().get("emergency").getAsString());
    }
}
