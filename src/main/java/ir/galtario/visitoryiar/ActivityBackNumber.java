/*
 * Lets the user change either the quantity or the unit price of one order line. The "type" extra
 * picks which one: "N" means quantity, and any other value means price. The product's fields
 * arrive as intent extras in onCreate and are copied into detail. On OK the edited Product goes to
 * Order.AddProduct, and a "visitinfo-messageback" local broadcast carries the new quantity, price,
 * stock and index back before the activity finishes. Cancel only finishes and sends nothing.
 */
package ir.galtario.visitoryiar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ir.galtario.visitoryiar.model.Product;
import ir.galtario.visitoryiar.myClasses.PersianNumber;

import java.text.DecimalFormat;

public class ActivityBackNumber extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built from the intent extras in onCreate, then changed and handed to Order.AddProduct in
     * onClick.
     */
    Product detail = new Product();
    EditText txt;
    Button btnOk, btnCan;
    String type = "";
    /**
     * Row position supplied by the caller and sent back in the broadcast twice: as an int under
     * "i" and as a String under "index".
     */
    int index = 0;
    DecimalFormat formatter = new DecimalFormat("#.###");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_number);

        btnOk = (Button) findViewById(R.id.btnOK);
        btnCan = (Button) findViewById(R.id.btnCanc);
        txt = (EditText) findViewById(R.id.txtQuestion);
        btnOk.setOnClickListener(this);
        btnCan.setOnClickListener(this);

        type = getIntent().getStringExtra("type");
        detail.setId(getIntent().getStringExtra("id"));
        detail.setImg(getIntent().getStringExtra("img"));
        // Unit step that the quantity is rounded down to; when the extra is absent it defaults to
        // 1, which means whole units.
        detail.setUp(getIntent().getIntExtra("up", 1));
        // A missing or non-numeric "number" extra falls back to a quantity of zero instead of
        // failing.
        try {
            detail.setNumber(Float.parseFloat(getIntent().getStringExtra("number")));
        } catch (Exception ex) {
            detail.setNumber(0F);
        }
        detail.setPId(getIntent().getStringExtra("pid"));
        detail.setPName(getIntent().getStringExtra("pname"));
        detail.setMyprice(Double.parseDouble(getIntent().getStringExtra("myprice")));
        detail.setPCode(getIntent().getStringExtra("code"));
        detail.setStack(Float.parseFloat(getIntent().getStringExtra("stack")));
        index = getIntent().getIntExtra("index", 0);

        if (detail.getNumber().equals(""))
            detail.setNumber(0.0F);
        if (type.equals("N")) {
            // Shows whole amounts without the ".0" a float adds, e.g. 3.0 is shown as "3", and
            // leaves a zero quantity empty.
            txt.setText((detail.getNumber() + "").replaceAll("\\.0$", ""));
            if (detail.getNumber() == 0){
                txt.setText("");
            }
        } else {
            // In price mode the field starts with the current price with a trailing ".0" removed,
            // e.g. 12000.0 is shown as "12000".
            txt.setText((detail.getMyprice() + "").replaceAll("\\.0$", ""));

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCanc:
                finish();
                break;
            case R.id.btnOK:
                if (type.equals("N")) {
                    // Available stock is the stored stock plus the quantity already on this line,
                    // because that quantity is being replaced; e.g. stock 5 and number 3 give 8.
                    float stack = detail.getStack();
                    stack = stack + Float.parseFloat(detail.getNumber() + "");
                    float r = 0;
                    try {
                        // Persian digits are converted to ASCII before parsing. Unparsable input
                        // leaves r at 0, and a negative entry loses its sign.
                        r = Float.parseFloat(PersianNumber.ChangeToEnglish(txt.getText().toString()));
                        if (r < 0) {
                            r = r * -1;
                        }
                    } catch (Exception ex) {
                    }
                    // round down to a multiple of the product's unit step
                    float rr = r - (r % detail.getUp());
                    // When userInfo.getCanman() returns 0, the rounded quantity is capped at the
                    // available stock. E.g. with up 3, an entry of 10 rounds to 9, and with 8
                    // available it is cut to 8.
                    if (userInfo.getCanman() == 0) {
                        if (rr > stack) {
                            rr = stack;
                        }
                    }

                    // The new quantity is set before AddProduct, while the stock is reduced only
                    // after it. E.g. 8 available minus 6 ordered gives 2, and the broadcast sends
                    // that 2.
                    detail.setNumber(rr);
                    Order.AddProduct(detail);
                    detail.setStack(stack - rr);
                    // Receivers of this action get every value as a String, except "i", which is
                    // an int.
                    Intent sendLevel = new Intent("visitinfo-messageback");

                    sendLevel.putExtra("i", index);
                    sendLevel.putExtra("number", "" + rr);
                    sendLevel.putExtra("myprice", "" + detail.getMyprice());
                    sendLevel.putExtra("stack", "" + detail.getStack());
                    sendLevel.putExtra("index", "" + index);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(sendLevel);
                    finish();
                } else {
                    //MONEY
                    if (txt.getText().toString().equals("0") || txt.getText().toString().equals("")) {
                        txt.setText(formatter.format(detail.getMyprice()));
                    }
                    String money = txt.getText().toString();
                    try {
                        // "#.###" keeps at most three decimals, e.g. 12.34567 becomes "12.346". If
                        // parsing fails, the current price is kept.
                        double dd = Double.parseDouble(PersianNumber.ChangeToEnglish(txt.getText().toString()));
                        money = formatter.format(dd);
                    } catch (Exception ex) {
                        money = formatter.format(detail.getMyprice());
                    }

                    // DecimalFormat uses the default locale's digits, which may not be ASCII, so
                    // the formatted text goes through ChangeToEnglish before parseDouble.
                    detail.setMyprice(Double.parseDouble(PersianNumber.ChangeToEnglish(money)));
                    Order.AddProduct(detail);

                    Intent sendLevel = new Intent("visitinfo-messageback");

                    sendLevel.putExtra("i", index);
                    // Price mode leaves the quantity and stock untouched and sends them back as
                    // they arrived.
                    sendLevel.putExtra("number", "" + detail.getNumber());
                    sendLevel.putExtra("myprice", "" + detail.getMyprice());
                    sendLevel.putExtra("stack", "" + detail.getStack());
                    sendLevel.putExtra("index", "" + index);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(sendLevel);
                    finish();
                }

                break;
        }
    }
}
