/*
 * Records a payment made to or received from one customer. The screen takes the customer id and
 * name from the intent that opened it, stamps the current Shamsi date and time once, and lets the
 * user enter cash, cheque and transfer amounts and a comment. Saving parses the three amounts into
 * fields and refuses to send when all are zero. Otherwise it calls Pay, which sends those fields
 * through the Retrofit API and closes the screen when the server answers "200".
 */
package ir.galtario.visitoryiar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import ir.galtario.visitoryiar.model.Message;
import ir.galtario.visitoryiar.myClasses.MyDate;
import ir.galtario.visitoryiar.myClasses.PersianNumber;
import ir.galtario.visitoryiar.myClasses.PriceDecor;
import ir.galtario.visitoryiar.myClasses.ShowMessage;
import ir.galtario.visitoryiar.webService.APIClient;
import ir.galtario.visitoryiar.webService.APIInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityPayment extends AppCompatActivity {
    MaterialSpinner spinner;
    EditText txtcash, txtchek, txttrans, txtcoment;
    TextView lblcus, lbldate, lblto;
    Button btnback, btnsave;
    /**
     * This matches the spinner's first item, which is selected by default, so a save made without
     * touching the spinner is sent as "recived".
     */
    String type = "recived";
    String Vid = userInfo.getId(), Cid = "0", comment = "", date = "";
    /**
     * The save handler fills these just before calling Pay, so each request carries the values
     * parsed on that click.
     */
    double cash = 0, chek = 0, trans = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        getSupportActionBar().hide();
        spinner = (MaterialSpinner) findViewById(R.id.spinner);
        txtcash = (EditText) findViewById(R.id.cash);
        txtchek = (EditText) findViewById(R.id.chek);
        txttrans = (EditText) findViewById(R.id.trans);
        txtcoment = (EditText) findViewById(R.id.comment);
        lblcus = (TextView) findViewById(R.id.cusname);
        lbldate = (TextView) findViewById(R.id.date);
        lblto = (TextView) findViewById(R.id.to);
        btnback = (Button) findViewById(R.id.btn_cancel);
        btnsave = (Button) findViewById(R.id.btnOK);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // The text has its separators stripped and its digits converted before
                    // parsing. A field that fails to parse, such as an empty one, counts as 0.
                    cash = Double.parseDouble(PersianNumber.ChangeToEnglish(PriceDecor.removeCama(txtcash.getText().toString())));
                } catch (Exception ex) {
                    cash = 0;
                }
                try {
                    chek = Double.parseDouble(PersianNumber.ChangeToEnglish(PriceDecor.removeCama(txtchek.getText().toString())));
                } catch (Exception ex) {
                    chek = 0;
                }
                try {
                    trans = Double.parseDouble(PersianNumber.ChangeToEnglish(PriceDecor.removeCama(txttrans.getText().toString())));
                } catch (Exception ex) {
                    trans = 0;
                }
                // The save is refused only when all three amounts are exactly 0. A nonzero amount
                // in any one field lets the request go, and the comment is read only on that path.
                if (chek == 0 && cash == 0 && trans == 0) {
                    ShowMessage.MessageShow(getApplicationContext(), "  یکی از موارد باید مبلغ بیشتر از صفر داشته باشد  ", 0);
                } else {
                    comment = txtcoment.getText().toString();
                    Pay();
                }
            }
        });
        // This runs when the field gains focus and when it loses it, rewriting the text through
        // PriceDecor.progress. The save handler runs removeCama on the text before parsing it.
        txtcash.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                txtcash.setText(PriceDecor.progress(txtcash.getText().toString()));
            }
        });

        txtchek.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                txtchek.setText(PriceDecor.progress(txtchek.getText().toString()));
            }
        });
        txttrans.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                txttrans.setText(PriceDecor.progress(txttrans.getText().toString()));
            }
        });
        // The customer id and name come from the "cus" and "cusname" extras of the intent that
        // opened this screen.
        Cid = getIntent().getStringExtra("cus");
        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm");
        Date d = new Date();

        String time = fmt.format(d);


        // The date is fixed when the screen opens, so a save made minutes later still sends the
        // opening time. It is kept with English digits for the request, as the Shamsi date
        // followed by " - 14:05", and shown with Persian digits.
        date = PersianNumber.ChangeToEnglish(MyDate.getCurrentShamsidate() + " - " + time);
        lbldate.setText(PersianNumber.ChangeToPersian(date));

        lblcus.setText(getIntent().getStringExtra("cusname"));
        spinner.setItems("دریافت","پرداخت");
        // The item text sets the type. The first item sets "recived" and the second sets "paid",
        // and the label in front of the customer name changes with it.
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner materialSpinner, int i, long l, String item) {
                if (item.equals("دریافت")){
                    type = "recived";
                    lblto.setText("دریافت از: ");
                }else if (item.equals("پرداخت")){
                    type = "paid";
                    lblto.setText("پرداخت به: ");
                }
            }
        });
    }


    /**
     * Sends the request asynchronously with the current field values and the id from userInfo,
     * plus a new Math.random value as the last argument on every call. Retrofit delivers the
     * callbacks on the main thread, so they can show messages and call finish directly. The catch
     * covers only building and enqueueing the call.
     */
    private void Pay() {

        try {
            APIInterface apiInterface = APIClient.GetClient().create(APIInterface.class);
            Call<Message> myCall
                    = apiInterface.Pay(userInfo.getId(), Cid, type, cash, chek, trans, comment, date,Math.random()+"");
            myCall.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    // Only an HTTP success whose body message equals "200" counts as saved and
                    // closes the screen. Any other message is shown with the error text after it,
                    // and an unsuccessful HTTP response shows nothing.
                    if (response.isSuccessful()) {
                        if (response.body().getMessage().equals("200")) {
                            ShowMessage.MessageShow(getApplicationContext(), "عملیات ثبت شد.", 1);
                            finish();
                        } else {

                            ShowMessage.MessageShow(getApplicationContext(), response.body().getMessage() + "خطایی رخ داده لطفا بعدا امتحان کنید...", 0);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    // This is called when the request cannot complete, such as with no network,
                    // and the throwable's message is added to the notice.
                    ShowMessage.MessageShow(getApplicationContext(), "  ظاهرا به اینترنت متصل نیستید  " + t.getMessage(), 0);
                }
            });
        } catch (Exception ex) {
            ShowMessage.MessageShow(getApplicationContext(), "  خطا  " + ex.getMessage(), 0);
        }
    }

}
