/*
 * Shows a customer's invoices, fetched from the web service using the visitor's token and id and
 * the customer code from the "CID" extra. onCreate builds the title and starts the first load, and
 * pulling to refresh runs the same load again. Each successful response replaces the list adapter
 * and rewrites the title with the sum of the invoice totals and the currency unit.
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
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityCustomerFactors extends AppCompatActivity {

    List<Factor> myFactors;
    RecyclerView myRec;
    AdapterFactors mAdapter;
    SwipeRefreshLayout myRef;
    TextView txtTitle;
    ImageButton btnBack;
    /**
     * Keeps the base heading so each refresh rebuilds the total line from it instead of appending
     * a second one.
     */
    String title = "";
    String CusCode = "";
    String CusName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_factors);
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
                GetCustomerFactors();
            }
        });

        // Persian digits in the customer code are converted to ASCII before the code is sent.
        CusCode = PersianNumber.ChangeToEnglish(getIntent().getStringExtra("CID"));
        CusName = getIntent().getStringExtra("customer");


        txtTitle.setText("پنج فاکتور آخر " + CusName);
        title = txtTitle.getText().toString();
        GetCustomerFactors();
    }


    private void GetCustomerFactors() {
        try {
            myRef.setRefreshing(true);
            APIInterface apiInterface = APIClient.GetClient().create(APIInterface.class);
            // The four middle string arguments are filled with Math.random() values. Only the
            // token, the visitor id and the customer code come from real data.
            final Call<Factors> call = apiInterface.GetCustomerFactorsByDateByVisitor(userInfo.getToken(),
                    userInfo.getId(), Math.random() + "", Math.random() + "", Math.random() + "", Math.random() + "", CusCode);
            // The request runs asynchronously, and Retrofit on Android delivers these callbacks on
            // the main thread, so they can update views directly.
            call.enqueue(new Callback<Factors>() {
                @Override
                public void onResponse(Call<Factors> call, Response<Factors> response) {
                    myRef.setRefreshing(false);
                    // A non-successful HTTP response only stops the spinner and shows no message.
                    if (response.isSuccessful()) {
                        // A success field of "200" means the invoices are usable; any other value
                        // is shown to the user as a toast.
                        if (response.body().getSuccess().equals("200")) {
                            myFactors = response.body().getFactors();
                            mAdapter = new AdapterFactors(myFactors, getApplicationContext(), "F");
                            myRec.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            myRec.setAdapter(mAdapter);
                            myRef.setRefreshing(false);
                            double sumTotal = 0;
                            // The "#" pattern drops the fractional part by rounding, e.g. 1234.6
                            // becomes "1235", before PriceDecor decorates the number.
                            DecimalFormat decimalFormat2 = new DecimalFormat("#");
                            // Adds up getSum_Price over every returned invoice, with no removal of
                            // duplicates.
                            for (int i = 0; i < myFactors.size(); i++) {
                                sumTotal += myFactors.get(i).getSum_Price();
                            }
                            txtTitle.setText(title + "\nجمع: " + PriceDecor.progress(decimalFormat2.format(sumTotal).replace(".0", "").replace(".۰", "")) + " " + userInfo.getUnit());

                        } else {
                            ShowMessage.MessageShow(getApplicationContext(), response.body().getSuccess(), 0);
                        }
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
