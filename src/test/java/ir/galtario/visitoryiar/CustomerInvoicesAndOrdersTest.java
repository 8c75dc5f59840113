/*
 * Checks a customer's invoice list and the order screens against the local server, then binds the
 * order and invoice adapters directly to test their label, price and time rules. bind() creates
 * one view holder in a bare FrameLayout and binds a single position, so those tests need no
 * activity or layout pass. The last test feeds fixed Gregorian dates to DateConverter and reads
 * the converted year, month and day from its getters after each call.
 */
package ir.galtario.visitoryiar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import ir.galtario.visitoryiar.adaptor.AdapterCustomerOrders;
import ir.galtario.visitoryiar.adaptor.AdapterFactors;
import ir.galtario.visitoryiar.model.CustomerOrder;
import ir.galtario.visitoryiar.model.Factor;
import ir.galtario.visitoryiar.myClasses.DateConverter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;

/** A customer's last invoices, and an order's detail and print. */
public class CustomerInvoicesAndOrdersTest extends AppTestBase {

    @Test
    public void factorsButtonListsTheCustomersLastInvoicesWithTheirTotal() {
        MainActivity main = logIn("visitor1", "pass1234");
        // Route entry 1 holds four customers; the factors button is on the first customer's page.
        View button = openCustomer(main, openRoute(main, 1, 4), 0).getView().findViewById(R.id.factors);
        assertTrue(button.isShown());
        button.performClick();
        Intent intent = nextStarted(main, ActivityCustomerFactors.class);
        View factors = Robolectric.buildActivity(ActivityCustomerFactors.class, intent).setup().get().getWindow().getDecorView();
        // The title gains its total only after the invoices arrive, so the test waits on that
        // text.
        waitUntil(() -> text(factors, R.id.txttitle).contains("جمع"));
        // 5007, 5006 (stored twice), 5005 and 5004: the last five rows of customer 2001.
        assertEquals(5, ((RecyclerView) factors.findViewById(R.id.myrecycler)).getAdapter().getItemCount());
        assertEquals("پنج فاکتور آخر حسن کريمي\nجمع: 6,990,000 تومان", text(factors, R.id.txttitle));
    }

    @Test
    public void orderOpensWithItsLinesAndPrintsOneJpeg() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The second line of the first stored order is enlarged before login. Its total, 60 ×
        // 45,000,000 = 2,700,000,000, is larger than 2,147,483,647.
        JsonObject large = server.table("orders").get(0).getAsJsonObject().getAsJsonArray("lines").get(1).getAsJsonObject();
        large.addProperty("count", 60);
        large.addProperty("price", 45000000);
        MainActivity main = logIn("visitor1", "pass1234");
        View customer = openCustomer(main, openRoute(main, 1, 4), 0).getView();
        RecyclerView orders = customer.findViewById(R.id.myrecycler);
        // Waits until the second row is bound, since that is the order opened next.
        waitUntil(() -> orders.findViewHolderForAdapterPosition(1) != null);
        assertEquals("ثبت شده", text(orders.findViewHolderForAdapterPosition(0).itemView, R.id.sended));
        orders.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = nextStarted(main, ActivitySingelOrder.class);
        ActivitySingelOrder order = Robolectric.buildActivity(ActivitySingelOrder.class, intent).setup().get();
        View screen = order.getWindow().getDecorView();
        RecyclerView lines = order.findViewById(R.id.myrecycler);
        waitUntil(() -> lines.findViewHolderForAdapterPosition(0) != null);
        assertEquals("1401/11/02 - 16:45", text(screen, R.id.date));
        assertEquals("نوع تسویه: چک", text(screen, R.id.txttasvie));
        assertEquals("شماره سفارش: 1", text(screen, R.id.orderid));
        // The footer total stays 820,000, even though the enlarged line alone shows 2,700,000,000.
        assertEquals("820,000 تومان", text(screen, R.id.fottertotal));
        assertEquals(2, lines.getAdapter().getItemCount());
        assertEquals("540,000", text(lines.findViewHolderForAdapterPosition(0).itemView, R.id.total));
        // card() lays the list out tall enough to bind the second line.
        assertEquals("2,700,000,000", text(card(lines, 1), R.id.total));

        View print = order.findViewById(R.id.btn_print);
        // Swiping the print button writes the page into amatisOrder on external storage, which
        // needs the mounted state set at the start of the test.
        swipe(print);
        File[] files = new File(Environment.getExternalStorageDirectory(), "amatisOrder").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpg"));
        Bitmap page = BitmapFactory.decodeFile(files[0].getPath());
        int row = lines.findViewHolderForAdapterPosition(0).itemView.getHeight();
        // The JPEG is exactly as tall as both headers, the two line rows and the footer stacked,
        // so the whole order is drawn in one image.
        assertEquals(order.findViewById(R.id.laymainheder).getHeight() + order.findViewById(R.id.layheder).getHeight()
                + 2 * row + order.findViewById(R.id.layfotter).getHeight(), page.getHeight());
        // Printing also starts a view intent for the saved file.
        Intent view = shadowOf(order).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(files[0].getPath(), view.getData().getPath());
    }

    /**
     * Binds the given position of the adapter into a fresh view type 0 holder under a throwaway
     * FrameLayout.
     */
    private static View bind(RecyclerView.Adapter adapter, int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void orderStatusLabelsFollowHolooForStatusOne() {
        Gson gson = new Gson();
        // Orders 1 to 4 step localed through 0, 1, 2 and 3. Only the first has emergency 0, and
        // its emer view is the one that stays visible.
        CustomerOrder[] orders = gson.fromJson("[{id:'1',endprice:'1000',emergency:'0',date:'d',localed:'0'},"
                + "{id:'2',endprice:'1000',emergency:'1',date:'d',localed:'1'},"
                + "{id:'3',endprice:'1000',emergency:'1',date:'d',localed:'2'},"
                + "{id:'4',endprice:'1000',emergency:'1',date:'d',localed:'3'}]", CustomerOrder[].class);
        AdapterCustomerOrders adapter = new AdapterCustomerOrders(Arrays.asList(orders), RuntimeEnvironment.getApplication(), "c");
        // setHoloo sets state in userInfo, so it is set before binding. With 1 instead of 0,
        // localed 1 shows a different label.
        userInfo.setHoloo(0);
        assertEquals("در انتظار بررسی", text(bind(adapter, 0), R.id.sended));
        assertEquals(View.VISIBLE, bind(adapter, 0).findViewById(R.id.emer).getVisibility());
        assertEquals("در حال انجام", text(bind(adapter, 1), R.id.sended));
        assertEquals(View.INVISIBLE, bind(adapter, 1).findViewById(R.id.emer).getVisibility());
        assertEquals("تکمیل شده", text(bind(adapter, 2), R.id.sended));
        assertEquals("رد شده", text(bind(adapter, 3), R.id.sended));
        userInfo.setHoloo(1);
        assertEquals("ثبت شده", text(bind(adapter, 1), R.id.sended));
    }

    /**
     * Builds an invoice whose date is always 2020-02-09 and whose time text varies; sum and
     * takhfif become Sum_Price and Takhfif.
     */
    private static Factor factor(String time, double sum, double takhfif) {
        return new Gson().fromJson("{Fac_Code:'1',Fac_Code_C:'7',Fac_Date:'2020-02-09 00:00:00',C_Code:'2001',C_Name:'n',"
                + "Fac_Time:'" + time + "',Sum_Price:" + sum + ",Takhfif:" + takhfif + "}", Factor.class);
    }

    @Test
    public void invoiceRowsShowPersianDateTwentyFourHourTimeAndTotalLessDiscount() {
        userInfo.setUnit("تومان");
        // The times cover afternoon, noon with p.m, morning, the ب.ظ suffix and unparseable text.
        // Only row 0 has a discount, of 20,000.
        AdapterFactors adapter = new AdapterFactors(Arrays.asList(
                factor("1899/12/30 04:40:12 p.m", 860000, 20000), factor("1899/12/30 12:30:00 p.m", 5, 0),
                factor("1899/12/30 09:05:30 a.m", 5, 0), factor("1899/12/30 03:00:00 ب.ظ", 5, 0), factor("bad", 5, 0)),
                RuntimeEnvironment.getApplication(), "F");
        View row = bind(adapter, 0);
        // 2020-02-09 is shown as 1398/11/20, and 04:40:12 p.m as 16:40.
        assertEquals("1398/11/20 - 16:40", text(row, R.id.date));
        assertEquals("860,000 تومان", text(row, R.id.price));
        assertEquals("20,000 تومان", text(row, R.id.takhfif));
        // The end price is Sum_Price less Takhfif: 860,000 − 20,000 = 840,000.
        assertEquals("840,000 تومان", text(row, R.id.endprice));
        assertEquals(View.VISIBLE, row.findViewById(R.id.lay_takh).getVisibility());
        // With no discount, the discount row is hidden.
        assertEquals(View.GONE, bind(adapter, 1).findViewById(R.id.lay_takh).getVisibility());
        assertEquals("1398/11/20 - 12:30", text(bind(adapter, 1), R.id.date));
        assertEquals("1398/11/20 - 09:05", text(bind(adapter, 2), R.id.date));
        // The ب.ظ suffix is read as afternoon, so 03:00 becomes 15:00.
        assertEquals("1398/11/20 - 15:00", text(bind(adapter, 3), R.id.date));
        // Time text that cannot be parsed is shown as 12:00.
        assertEquals("1398/11/20 - 12:00", text(bind(adapter, 4), R.id.date));
    }

    @Test
    public void gregorianDatesConvertToPersian() {
        // Each case holds a Gregorian year, month and day, followed by the expected Persian ones.
        // The set includes two first days of a Persian year and a thirtieth day of month 12.
        int[][] cases = {{2020, 2, 9, 1398, 11, 20}, {2021, 3, 21, 1400, 1, 1}, {2023, 6, 5, 1402, 3, 15},
                {2025, 3, 20, 1403, 12, 30}, {2024, 3, 20, 1403, 1, 1}, {2021, 12, 9, 1400, 9, 18}};
        DateConverter converter = new DateConverter();
        for (int[] c : cases) {
            converter.gregorianToPersian(c[0], c[1], c[2]);
            // The case itself is the failure message, so a wrong conversion names its inputs.
            assertEquals(Arrays.toString(c), Arrays.asList(c[3], c[4], c[5]),
                    Arrays.asList(converter.getYear(), converter.getMonth(), converter.getDay()));
        }
    }
}
