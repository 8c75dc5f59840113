/*
 * Lets the user pick a start and an end date with six spinners, a year, month and day for each,
 * and opens ActivityFacReportByDate for that range. onCreate reads the visitor code and name from
 * userInfo. When an "id" extra other than 0 arrives, it also reads the customer name and code and
 * appends the name to the title. All six spinners start at today's date from
 * MyDate.getCurrentShamsidate. onClick joins the selected items into year/month/day strings and
 * passes them as extras together with the visitor and customer details.
 */
package ir.galtario.visitoryiar;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import ir.galtario.visitoryiar.myClasses.MyDate;
import ir.galtario.visitoryiar.myClasses.PersianNumber;

public class ActivityFacReportFilter extends AppCompatActivity implements View.OnClickListener {
    TextView txtTitle;
    MaterialSpinner spinyfrom,spinmfrom,spindfrom,spinyto,spinmto,spindto;
    ImageButton btnBack;
    Button btnOk;
    /**
     * Customer values sent on OK; with no customer they keep these defaults, an empty name and
     * code "0".
     */
    String Vid = "",Vname = "",Cusname = "",CusCode="0";
    /**
     * Zero means no customer; the "id" extra also yields 0 when absent, so the customer extras are
     * read only for a non-zero id.
     */
    int CusId=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fac_report_filter);
        getSupportActionBar().hide();
        Vid = PersianNumber.ChangeToEnglish(userInfo.get_Code());
        Vname = userInfo.getName();

        Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/iransans.ttf");
        txtTitle = findViewById(R.id.txt_title);
        CusId = getIntent().getIntExtra("id",0);
        if (CusId!=0) {
            Cusname = getIntent().getStringExtra("Cusname");
            CusCode = getIntent().getStringExtra("CusCode");
            txtTitle.append(" " + Cusname);
        }


        spinyfrom = findViewById(R.id.spinyfrom);spinmfrom = findViewById(R.id.spinmfrom);spindfrom = findViewById(R.id.spindfrom);
        spinyto = findViewById(R.id.spinyto);spinmto = findViewById(R.id.spinmto);spindto = findViewById(R.id.spindto);
        btnBack = findViewById(R.id.btnBack);btnOk = findViewById(R.id.btnOK);
        btnBack.setOnClickListener(this);btnOk.setOnClickListener(this);
        spinyfrom.setTypeface(font);spinmfrom.setTypeface(font);spindfrom.setTypeface(font);
        spinyto.setTypeface(font);spinmto.setTypeface(font);spindto.setTypeface(font);

        String date = PersianNumber.ChangeToEnglish(MyDate.getCurrentShamsidate());
        // Slices fixed positions 0-3, 5-6 and 8-9, so the date must be ten characters like
        // 1402/05/09, giving y "1402", m "05" and d "09".
        String y = date.substring(0,4),m = date.substring(5,7),d = date.substring(8,10);

        String[] item = new String[31];int n=0;
        for (int i=0;i<item.length;i++){
            // Pads to two digits so the items can match the padded d; at i 8 the item is "09", and
            // n becomes 8 when today is the ninth.
            String day = i+1<10? "0"+(i+1) : ""+(i+1);
            item[i] = PersianNumber.ChangeToEnglish(day);
            if (item[i].equals(d))
                n = i;
        }
        spindfrom.setItems(item);
        spindto.setItems(item);
        // Both day spinners start on today; if no item matched, n stays 0 and the first item is
        // selected.
        spindto.setSelectedIndex(n);spindfrom.setSelectedIndex(n);

        item = new String[12];n=0;
        for (int i=0;i<item.length;i++){
            // Uses the same padding as the days, so a month of "05" matches the item at index 4.
            String mon = i+1<10? "0"+(i+1) : ""+(i+1);
            item[i] = PersianNumber.ChangeToEnglish(mon);
            if (item[i].equals(m))
                n = i;
        }
        spinmfrom.setItems(item);
        spinmto.setItems(item);
        spinmfrom.setSelectedIndex(n);spinmto.setSelectedIndex(n);

        // The years run from "1398" to the current year, and at least to "1402". If the current
        // year is not among them, index 0 ("1398") is selected.
        item = new String[Math.max(Integer.parseInt(y), 1402) - 1397];n=0;
        // For a current year of 1403 the length is 6, the items run from 1398 to 1403 and n ends
        // at 5.
        for (int i=0;i<item.length;i++){
            item[i] = "" + (1398 + i);
            if (item[i].equals(y))
                n = i;
        }
        spinyfrom.setItems(item);
        spinyto.setItems(item);
        spinyfrom.setSelectedIndex(n);spinyto.setSelectedIndex(n);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnOK:
                // Each part is the selected item's text, so the range goes out as year/month/day
                // strings such as 1402/05/09.
                String dateFrom = spinyfrom.getItems().get(spinyfrom.getSelectedIndex())+
                        "/"+spinmfrom.getItems().get(spinmfrom.getSelectedIndex())+
                        "/"+spindfrom.getItems().get(spindfrom.getSelectedIndex());
                String dateTo = spinyto.getItems().get(spinyto.getSelectedIndex())+
                        "/"+spinmto.getItems().get(spinmto.getSelectedIndex())+
                        "/"+spindto.getItems().get(spindto.getSelectedIndex());
                Intent intent = new Intent(getApplicationContext(),ActivityFacReportByDate.class);
                intent.putExtra("az",dateFrom);
                intent.putExtra("ta",dateTo);
                // Besides the range, the report gets type "F", a fixed title, the visitor code and
                // name, and the customer name, code and id, which keep their defaults when no
                // customer was given.
                intent.putExtra("type","F");
                intent.putExtra("title","فروش خالص ");
                intent.putExtra("VID",Vid);
                intent.putExtra("visitor",Vname);
                intent.putExtra("CID",CusCode);
                intent.putExtra("customer",Cusname);
                intent.putExtra("id",CusId);
                startActivity(intent);

                break;
        }
    }
}
