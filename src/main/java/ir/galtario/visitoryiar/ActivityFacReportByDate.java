/*
 * Reports a visitor's invoices filtered by date range, type, visitor and customer, all taken from
 * intent extras. The success field of the response carries a status code and the visitor's
 * balance. Duplicate invoices are removed by Fac_Code. The title then shows the invoice count, the
 * range, the net total (sum minus discounts), the commission total, and a debtor or creditor line
 * for the balance. Pulling to refresh repeats the same request.
 */
package ir.galtario.visitoryiar;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import ir.galtario.visitoryiar.adaptor.AdapterFactors;
import ir.galtario.visitoryiar.model.Factor;
import ir.galtario.visitoryiar.model.Factors;
import ir.galtario.visitoryiar.myClasses.PersianNumber;
import ir.galtario.visitoryiar.myClasses.PriceDecor;
import ir.galtario.visitoryiar.myClasses.ShowMessage;
import ir.galtario.visitoryiar.webService.APIClient;
import ir.galtario.visitoryiar.webService.APIInterface;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityFacReportByDate extends AppCompatActivity {

    List<Factor> myFactors;
    RecyclerView myRec;
    AdapterFactors mAdapter;
    SwipeRefreshLayout myRef;
    TextView txtTitle;
    ImageButton btnBack;
    /**
     * Heading text taken from the "title" extra, used to prefix both the initial header and the
     * header shown after loading.
     */
    String title = "";
    String fromDate = "";
    String toDate = "";
    String type = "";
    String Vid = "";
    String Vname = "";
    String CusCode = "";
    String CusName = "";
    int id = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fac_report_by_date);
        getSupportActionBar().hide();
        txtTitle = (TextView) findViewById(R.id.txttitle);
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myRec = (RecyclerView) findViewById(R.id.myrecycler);
        myRef = (SwipeRefreshLayout) findViewById(R.id.pullToRefresh);
        myRef.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GetVisitorFactors();
            }
        });

        id = getIntent().getIntExtra("id", 0);
        CusCode = PersianNumber.ChangeToEnglish(getIntent().getStringExtra("CID"));
        CusName = getIntent().getStringExtra("customer");

        title = getIntent().getStringExtra("title");
        fromDate = getIntent().getStringExtra("az");
        toDate = getIntent().getStringExtra("ta");
        type = getIntent().getStringExtra("type");
        // Persian digits in the visitor code are converted to ASCII, as is done for the customer
        // code above.
        Vid = PersianNumber.ChangeToEnglish(getIntent().getStringExtra("VID"));
        Vname = getIntent().getStringExtra("visitor");

        // Placeholder header shown while the request is in flight; it is replaced once data
        // arrives.
        txtTitle.setText(title + " " + CusName + "\nویزیتور: " + Vname + "\nاز " + fromDate + " تا " + toDate);
        GetVisitorFactors();
    }


    private void GetVisitorFactors() {
        try {
            myRef.setRefreshing(true);
            APIInterface apiInterface = APIClient.GetClient().create(APIInterface.class);
            // The extras are passed in this order: the date range, the type, the visitor code,
            // then the customer code.
            final Call<Factors> call = apiInterface.GetFactorsByDateByVisitor(userInfo.getToken(), userInfo.getId(), fromDate, toDate, type, Vid, CusCode);
            call.enqueue(new Callback<Factors>() {
                @Override
                public void onResponse(Call<Factors> call, Response<Factors> response) {
                    myRef.setRefreshing(false);
                    if (response.isSuccessful()) {
                        // status code, then the visitor balance, separated by "&!"
                        String[] parts = PersianNumber.ChangeToEnglish(response.body().getSuccess()).split("&!");
                        // Only parts[0] is checked here. A reply without a balance part makes
                        // parts[1] throw below, but that error is caught and the balance stays 0.
                        if (parts[0].equals("200")) {
                            myFactors = new ArrayList<>();
                            List<Factor> fac = response.body().getFactors();
                            // Keeps the first invoice for each Fac_Code and drops later ones while
                            // preserving order, e.g. codes A, B, A become A, B.
                            for (int i = 0; i < fac.size(); i++) {
                                int j = 0;
                                boolean b = true;
                                for (j = 0; j < myFactors.size(); j++) {
                                    if (fac.get(i).getFac_Code().equals(myFactors.get(j).getFac_Code())) {
                                        b = false;
                                        break;
                                    }
                                }
                                if (b)
                                    myFactors.add(fac.get(i));
                            }
                            // The adapter receives the same type string that was sent with the
                            // request.
                            mAdapter = new AdapterFactors(myFactors, getApplicationContext(), type);
                            myRec.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            myRec.setAdapter(mAdapter);
                            double sumTotal = 0;
                            double vz = 0;
                            try {
                                vz = Double.parseDouble(parts[1]);
                            } catch (Exception ex) {
                            }
                            DecimalFormat decimalFormat2 = new DecimalFormat("#");

                            String bb = "";
                            // A positive balance gets the debtor label, and a negative one is
                            // shown as its absolute value under the creditor label, e.g. -2500 is
                            // shown as 2500. A zero balance adds no line.
                            if (vz > 0)
                                bb = "\nوضعیت ویزیتور بدهکار:" + PriceDecor.progress(decimalFormat2.format(vz).replace(".0", "").replace(".۰", ""));
                            else if (vz < 0)
                                bb = "\nوضعیت ویزیتور بستانکار:" + PriceDecor.progress(decimalFormat2.format(-1 * vz).replace(".0", "").replace(".۰", ""));
                            double sumpor = 0;
                            double sumTakhfif = 0;
                            // The sums run over the deduplicated list, so an invoice returned
                            // twice is counted once.
                            for (int i = 0; i < myFactors.size(); i++) {
                                sumTotal += myFactors.get(i).getSum_Price();
                                sumpor += myFactors.get(i).getPorsant();
                                sumTakhfif += myFactors.get(i).getTakhfif();
                            }
                            // The total shown is net of discounts, e.g. 100000 in invoices with a
                            // 5000 discount is shown as 95000.
                            txtTitle.setText(title + "" + Vname + " تعداد " + myFactors.size() + " فاکتور" +
                                    "\nاز " + fromDate + " تا " + toDate +
                                    "\nجمع کل: " + PriceDecor.progress(decimalFormat2.format(sumTotal - sumTakhfif).replace(".0", "").replace(".۰", "")) +
                                    "\nجمع پورسانت: " + PriceDecor.progress(decimalFormat2.format(sumpor).replace(".0", "").replace(".۰", "")) + bb);

                        } else {
                            // A non-200 status shows the raw success string, including any balance
                            // part after "&!".
                            ShowMessage.MessageShow(getApplicationContext(), response.body().getSuccess(), 0);
                        }
                    } else {
                        // HTTP-level errors show the response code so they can be told apart from
                        // server-reported failures.
                        ShowMessage.MessageShow(getApplicationContext(), "  خطا  " + response.code(), 0);
                    }
                }

                @Override
                public void onFailure(Call<Factors> call, Throwable t) {
                    myRef.setRefreshing(false);
                    ShowMessage.MessageShow(getApplicationContext(), "  ظاهرا به اینترنت متصل نیستید  " + t.getMessage() + "   ", 0);
                }
            });
        } catch (Exception ex) {
            myRef.setRefreshing(false);
            ShowMessage.MessageShow(getApplicationContext(), "  خطا  ", 0);
        }

    }
}
