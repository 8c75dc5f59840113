/*
 * Lets the user pick a Shamsi date range with six spinners, fetch that range's orders from the
 * server, and see them listed with their count and total price. onCreate fills the year, month and
 * day spinners and preselects today in both the from set and the to set. The OK button turns the
 * selections into "year/month/day - hh:mm" strings, from 00:00 to 23:59, and passes them to
 * GetReport. GetReport animates a dotted loading label on a CountDownTimer while the Retrofit call
 * is in flight, and each of its callbacks and its catch cancel that timer.
 */
package ir.galtario.visitoryiar;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import ir.galtario.visitoryiar.adaptor.AdapterVisitorOrders;
import ir.galtario.visitoryiar.model.OrderReports;
import ir.galtario.visitoryiar.model.Ordreport;
import ir.galtario.visitoryiar.myClasses.MyDate;
import ir.galtario.visitoryiar.myClasses.PersianNumber;
import ir.galtario.visitoryiar.myClasses.PriceDecor;
import ir.galtario.visitoryiar.webService.APIClient;
import ir.galtario.visitoryiar.webService.APIInterface;

import java.text.DecimalFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityReports extends AppCompatActivity {

    MaterialSpinner spinyfrom, spinmfrom, spindfrom, spinyto, spinmto, spindto;
    TextView lblLoading, lblReport;
    EditText txtDate;
    Button btnOk;
    RecyclerView myRec;
    AdapterVisitorOrders mAdapter;
    List<Ordreport> myOrders;

    /**
     * This sets the number of dots in the loading label and cycles 1, 2, 3, 4. It is never reset,
     * so a new animation resumes from where the last one stopped.
     */
    int count = 0;
    CountDownTimer mytimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);

        getSupportActionBar().hide();
        Typeface tf = Typeface.createFromAsset(getApplicationContext()
                .getAssets(), "fonts/iransans.ttf");

        spinyfrom = (MaterialSpinner) findViewById(R.id.spinyfrom);
        spinmfrom = (MaterialSpinner) findViewById(R.id.spinmfrom);
        spindfrom = (MaterialSpinner) findViewById(R.id.spindfrom);
        spinyto = (MaterialSpinner) findViewById(R.id.spinyto);
        spinmto = (MaterialSpinner) findViewById(R.id.spinmto);
        spindto = (MaterialSpinner) findViewById(R.id.spindto);
        lblLoading = (TextView) findViewById(R.id.lblLoading);
        lblReport = (TextView)    findViewById(R.id.lblReport);
        txtDate = (EditText) findViewById(R.id.txtDate);
        btnOk = (Button) findViewById(R.id.btn_ok);
        myRec = (RecyclerView) findViewById(R.id.mRec);

        spinyfrom.setTypeface(tf);
        spinmfrom.setTypeface(tf);
        spindfrom.setTypeface(tf);
        spinyto.setTypeface(tf);
        spinmto.setTypeface(tf);
        spindto.setTypeface(tf);



        // The current date is read by fixed positions: the year at characters 0-3, the month at
        // 5-6 and the day at 8-9. A date such as 1401/07/15 gives y "1401", m "07" and d "15".
        String curentdate=PersianNumber.ChangeToEnglish(MyDate.getCurrentShamsidate());
        String y=curentdate.substring(0,4);
        String m=curentdate.substring(5,7);
        String d=curentdate.substring(8,10);

        int index=0,indexm=0, indexy=0;
        // The day list always holds "01" to "31", whatever the month. The entry equal to today's
        // day is preselected in both day spinners, and index stays 0 if none matches.
        String day[]=new String[31];
        for (int i=0;i<day.length;i++) {
            day[i]=PersianNumber.ChangeToEnglish((i+1<10)? "0"+(i+1) : (i+1)+"");
            if (day[i].equals(d))
                index=i ;
        }
        spindfrom.setItems(day);
        spindto.setItems(day);
        spindto.setSelectedIndex(index);
        spindfrom.setSelectedIndex(index);

        // Months are padded to two characters, "01" to "12", so they can be compared with the
        // two-character m.
        String month[]=new String[12];
        for (int i=0;i<month.length;i++){
            month[i]=PersianNumber.ChangeToEnglish((i+1<10)? "0"+(i+1) : (i+1)+"");
            if (month[i].equals(m))
                indexm=i ;

        }
        spinmfrom.setItems(month);
        spinmto.setItems(month);
        spinmfrom.setSelectedIndex(indexm);
        spinmto.setSelectedIndex(indexm);

        // The years run from "1398" to the current year, and at least to "1402". A current year
        // outside them falls back to index 0, which is "1398".
        String year[] = new String[Math.max(Integer.parseInt(y), 1402) - 1397];
        // For y "1400" the array has max(1400, 1402) - 1397 = 5 entries, "1398" to "1402", and
        // indexy ends at 2. For "1405" it has 8 entries ending at "1405", and indexy ends at 7.
        for (int i=0;i<year.length;i++) {
            year[i] = "" + (1398 + i);
            if (year[i].equals(y))
                indexy=i;
        }
        spinyfrom.setItems(year);
        spinyto.setItems(year);

        spinyfrom.setSelectedIndex(indexy);
        spinyto.setSelectedIndex(indexy);



        // The timer ticks every 100 ms for 20 s and restarts itself in onFinish, so the dots keep
        // cycling until a GetReport path calls cancel.
        mytimer = new CountDownTimer(20000, 100) {
            @Override
            public void onTick(long l) {

                count++;
                if (count > 4) count = 1;

                if (count == 1)
                    lblLoading.setText(" درحال دریافت اطلاعات.");
                else if (count == 2)
                    lblLoading.setText("  درحال دریافت اطلاعات..");
                else if (count == 3)
                    lblLoading.setText("   درحال دریافت اطلاعات...");
                else if (count == 4)
                    lblLoading.setText("    درحال دریافت اطلاعات....");
            }

            @Override
            public void onFinish() {
                start();
            }
        };

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With today selected, the range spans the whole day, from "1401/07/15 - 00:00" to
                // "1401/07/15 - 23:59". Nothing compares the two ends, so a from date later than
                // the to date is sent unchanged.
                String from=spinyfrom.getItems().get(spinyfrom.getSelectedIndex())+"/"+
                        spinmfrom.getItems().get(spinmfrom.getSelectedIndex())+"/"+
                        spindfrom.getItems().get(spindfrom.getSelectedIndex())+" - 00:00";
                String to=spinyto.getItems().get(spinyto.getSelectedIndex())+"/"+
                        spinmto.getItems().get(spinmto.getSelectedIndex())+"/"+
                        spindto.getItems().get(spindto.getSelectedIndex())+" - 23:59";

                GetReport(from,to);
            }
        });

    }

    /**
     * Shows the loading label in blue, which replaces the accent color an earlier error may have
     * left, and starts the animation before enqueueing the request with the user's token and id.
     */
    private void GetReport(String from,String to) {

        try {
            lblLoading.setVisibility(View.VISIBLE);
            lblLoading.setTextColor(getResources().getColor(R.color.colorBlue));
            mytimer.start();

            APIInterface apiInterface = APIClient.GetClient().create(APIInterface.class);
            Call<OrderReports> myCall = apiInterface.GetOrderReport(userInfo.getToken(), userInfo.getId(),from,to);
            myCall.enqueue(new Callback<OrderReports>() {
                @Override
                public void onResponse(Call<OrderReports> call, Response<OrderReports> response) {
                    // Every response, successful or not, first hides the label and stops the
                    // timer. The error branch below then shows the label again.
                    lblLoading.setVisibility(View.GONE);
                  mytimer.cancel();

                    if (response.isSuccessful()) {
                        if (response.body().getSuccess().equals("200")) {
                            // The list and adapter are rebuilt on each successful query and
                            // replace the previous result in the RecyclerView.
                            myOrders = response.body().getOrdreport();
                            mAdapter = new AdapterVisitorOrders(myOrders, getApplicationContext());

                            myRec.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            myRec.setAdapter(mAdapter);

                            // The pattern "#" prints no fraction digits, so the total is rounded
                            // to a whole number, turning 12345.6 into "12346". PriceDecor.progress
                            // then decorates it and the user's unit is appended.
                            DecimalFormat formatter = new DecimalFormat("#");

                            double ssum=0;
                            for (int i=0;i<myOrders.size();i++)
                                ssum+=myOrders.get(i).getEndprice();

                            lblReport.setText("تعداد سفارشات "+myOrders.size()+"\n"+"جمع کل سفارشات : "+
                                    PriceDecor.progress(formatter.format(ssum).replace(".0", "")) + " "+userInfo.getUnit());
                            lblReport.setVisibility(View.VISIBLE);
                        } else {
                            lblLoading.setVisibility(View.VISIBLE);
                            lblLoading.setTextColor(getResources().getColor(R.color.colorAccent));
                            // A body code other than "200" is shown in the accent color, followed
                            // by the error word.
                            lblLoading.setText(response.body().getSuccess()+" خطا ");
                        }
                    }
                }

                @Override
                public void onFailure(Call<OrderReports> call, Throwable t) {
                    // This runs when the call fails without a response, such as with no network.
                    // Cancelling the timer keeps the next tick from overwriting this text.
                    lblLoading.setVisibility(View.VISIBLE);
                    lblLoading.setTextColor(getResources().getColor(R.color.colorAccent));
                    lblLoading.setText("ارتباط خود را با اینترنت بررسی کنید");
                    mytimer.cancel();
                }
            });
        } catch (Exception ex) {
            // The catch covers only building and enqueueing the call. It stops the animation so
            // that no tick replaces the error text.
            lblLoading.setVisibility(View.VISIBLE);
            lblLoading.setTextColor(getResources().getColor(R.color.colorAccent));
            lblLoading.setText("خطایی رخ داده...");
            mytimer.cancel();
        }
    }
}
