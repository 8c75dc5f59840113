/*
 * Tests the two report screens reached from the settings pane: the order report and the net sales
 * report, each filtered by a from and to date chosen on six spinners. Each test logs in, taps the
 * report button in settings, and builds the started activity from the intent that nextStarted
 * returns. It then picks a range and waits for the server's answer before checking the summary
 * text and the list size. The last test covers the messages shown when the server is stopped and
 * when it answers with an HTTP error.
 */
package ir.galtario.visitoryiar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.jaredrummler.materialspinner.MaterialSpinner;

import ir.galtario.visitoryiar.myClasses.MyDate;
import ir.galtario.visitoryiar.myClasses.PersianNumber;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The order report and the net sales report, by dates. */
public class ReportsTest extends AppTestBase {

    /** Chooses from and to dates on a screen's six spinners; the years start at 1398. */
    private static void chooseRange(Activity a, int yFrom, int mFrom, int dFrom, int yTo, int mTo, int dTo) {
        // Spinner indexes start at zero, so months and days subtract 1 and years subtract the
        // first year offered. For example, month 12 and day 31 become indexes 11 and 30.
        int[] ids = {R.id.spinyfrom, R.id.spinmfrom, R.id.spindfrom, R.id.spinyto, R.id.spinmto, R.id.spindto};
        int[] values = {yFrom - 1398, mFrom - 1, dFrom - 1, yTo - 1398, mTo - 1, dTo - 1};
        for (int i = 0; i < ids.length; i++)
            ((MaterialSpinner) a.findViewById(ids[i])).setSelectedIndex(values[i]);
    }

    /** Opens the settings pane through the bottom navigation and taps the button there. */
    private static void tapInSettings(Activity main, int button) {
        main.findViewById(R.id.navigation_setting).performClick();
        // Asserting visibility first makes the test fail at this point if the settings pane did
        // not open.
        assertTrue(main.findViewById(button).isShown());
        main.findViewById(button).performClick();
    }

    private static String thisYear() {
        // The current Persian date is converted to Latin digits, and its first four characters,
        // the year, are compared with each screen's default to-year.
        return PersianNumber.ChangeToEnglish(MyDate.getCurrentShamsidate()).substring(0, 4);
    }

    @Test
    public void orderReportListsTheVisitorsOrdersInTheRange() {
        MainActivity main = logIn("visitor1", "pass1234");
        tapInSettings(main, R.id.btn_report);
        // Robolectric only records the start request, so the intent that MainActivity asked for is
        // taken and used to build the report screen.
        ActivityReports reports = Robolectric.buildActivity(ActivityReports.class,
                nextStarted(main, ActivityReports.class)).setup().get();
        assertEquals(thisYear(), ((MaterialSpinner) reports.findViewById(R.id.spinyto)).getText().toString());
        chooseRange(reports, 1402, 1, 1, 1402, 12, 31);
        reports.findViewById(R.id.btn_ok).performClick();
        // The summary label turns visible once the results are shown; the test waits for that
        // before reading it.
        waitUntil(() -> reports.findViewById(R.id.lblReport).getVisibility() == View.VISIBLE);
        // Orders 2, 3 and 4; order 1 (1401) is outside the range.
        assertEquals("تعداد سفارشات 3\nجمع کل سفارشات : 1,053,000 تومان", text(reports, R.id.lblReport));
        // The list has one row for each order counted in the summary.
        assertEquals(3, ((RecyclerView) reports.findViewById(R.id.mRec)).getAdapter().getItemCount());
    }

    /** Starts the net sales report from its filter screen for the range and returns it loaded. */
    private static ActivityFacReportByDate netSales(Activity from, int yFrom, int yTo) {
        tapInSettings(from, R.id.btn_facture_report);
        ActivityFacReportFilter filter = Robolectric.buildActivity(ActivityFacReportFilter.class,
                nextStarted(from, ActivityFacReportFilter.class)).setup().get();
        assertEquals(thisYear(), ((MaterialSpinner) filter.findViewById(R.id.spinyto)).getText().toString());
        chooseRange(filter, yFrom, 1, 1, yTo, 12, 31);
        // Pressing OK makes the filter screen start the report activity. The intent it starts is
        // then picked up and built.
        filter.findViewById(R.id.btnOK).performClick();
        Intent intent = nextStarted(filter, ActivityFacReportByDate.class);
        ActivityFacReportByDate report = Robolectric.buildActivity(ActivityFacReportByDate.class, intent).setup().get();
        // Waiting until the commission word appears in the title marks that the totals have been
        // written into it.
        waitUntil(() -> text(report, R.id.txttitle).contains("پورسانت"));
        return report;
    }

    @Test
    public void netSalesReportDeduplicatesInvoicesAndShowsTotalsCommissionAndDebtorBalance() {
        ActivityFacReportByDate report = netSales(logIn("visitor1", "pass1234"), 1402, 1402);
        // 5006 (two rows with one code), 5007 and 5009: 2,662,000 less 40,000 discount.
        assertEquals(3, ((RecyclerView) report.findViewById(R.id.myrecycler)).getAdapter().getItemCount());
        // The commission, 53,240, equals 2% of the 2,662,000 before discount. The debtor line
        // reflects this visitor's positive balance of 1,250,000.
        assertEquals("فروش خالص علی رضایی تعداد 3 فاکتور\nاز 1402/01/01 تا 1402/12/31\nجمع کل: 2,622,000"
                + "\nجمع پورسانت: 53,240\nوضعیت ویزیتور بدهکار:1,250,000", text(report, R.id.txttitle));
    }

    @Test
    public void netSalesReportShowsCreditorBalanceWithoutSignAndNoLineForZero() {
        MainActivity main = logIn("visitor2", "pass5678");
        ActivityFacReportByDate report = netSales(main, 1398, 1402);
        // This visitor's balance of -480,000 is shown as a creditor amount without the minus sign.
        // The wider year range counts two invoices.
        assertEquals("فروش خالص مریم احمدی تعداد 2 فاکتور\nاز 1398/01/01 تا 1402/12/31\nجمع کل: 1,370,000"
                + "\nجمع پورسانت: 28,000\nوضعیت ویزیتور بستانکار:480,000", text(report, R.id.txttitle));
        // Setting every visitor's balance to zero in the live server table changes what the next
        // report reads. The title then ends after the commission line, with no balance line. Here
        // 8,200 is 2% of 410,000.
        for (com.google.gson.JsonElement v : server.table("visitors"))
            ((JsonObject) v).addProperty("V_acc", 0);
        assertEquals("فروش خالص مریم احمدی تعداد 1 فاکتور\nاز 1402/01/01 تا 1402/12/31\nجمع کل: 410,000"
                + "\nجمع پورسانت: 8,200", text(netSales(main, 1402, 1402), R.id.txttitle));
    }

    @Test
    public void reportsSayWhenTheServerCannotBeReached() throws Exception {
        // With the server stopped, the order report's request fails. The loading label shows a
        // connection message and the summary label stays gone.
        server.stop();
        ActivityReports reports = Robolectric.buildActivity(ActivityReports.class).setup().get();
        reports.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> text(reports, R.id.lblLoading).equals("ارتباط خود را با اینترنت بررسی کنید"));
        assertEquals(View.GONE, reports.findViewById(R.id.lblReport).getVisibility());
        // No login happens here, so the net sales report is started directly with hand-built
        // extras: the range, a type, and visitor and customer ids.
        Intent intent = new Intent().putExtra("az", "1402/01/01").putExtra("ta", "1402/12/31").putExtra("type", "F")
                .putExtra("VID", "101").putExtra("CID", "0");
        Robolectric.buildActivity(ActivityFacReportByDate.class, intent).setup();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("  ظاهرا به اینترنت متصل نیستید"));

        // With the base URL pointing at an address that answers 503, the report shows the status
        // code in an error toast and stops the pull-to-refresh spinner.
        userInfo.setBaseUrl(unavailableUrl());
        ActivityFacReportByDate down = Robolectric.buildActivity(ActivityFacReportByDate.class, intent).setup().get();
        waitUntil(() -> "  خطا  503".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((SwipeRefreshLayout) down.findViewById(R.id.pullToRefresh)).isRefreshing());
    }
}
