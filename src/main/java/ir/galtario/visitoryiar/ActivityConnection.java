/*
 * Lets the user set the server base address, which is stored through MyDatabaseHelper. The field
 * is pre-filled from the stored value. On OK the existing record is updated, or a new one is
 * inserted when none exists. A toast reports the result, and on success the activity closes. The
 * in-memory userInfo base URL is also replaced, but only when the entered text is longer than ten
 * characters.
 */
package ir.galtario.visitoryiar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ir.galtario.visitoryiar.myClasses.MyDatabaseHelper;
import ir.galtario.visitoryiar.myClasses.ShowMessage;

public class ActivityConnection extends AppCompatActivity implements View.OnClickListener {
    Button btnOK, btnCanc;
    EditText txtUrl;
    MyDatabaseHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection);
        getSupportActionBar().hide();
        db = new MyDatabaseHelper(getApplicationContext());
        txtUrl = (EditText) findViewById(R.id.url);
        btnOK = (Button) findViewById(R.id.btnOK);
        btnCanc = (Button) findViewById(R.id.btnCanc);
        // Pre-fills the field only when an address has already been stored; otherwise it stays
        // empty.
        if (db.HaveBASE_URL()) {
            txtUrl.setText(db.GetBASE_URL());
        }
        btnCanc.setOnClickListener(this);
        btnOK.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCanc:
                finish();
                break;
            case R.id.btnOK:

                // The same check as in onCreate decides between updating the single stored address
                // and inserting the first one.
                if (db.HaveBASE_URL()) {
                    if (db.UpdateBASE_URL(txtUrl.getText().toString())) {
                        ShowMessage.MessageShow(getApplicationContext(), "آدرس ثبت شد", 1);
                        // Any text is written to the database, but a short entry of ten characters
                        // or fewer leaves the current userInfo address unchanged.
                        if (txtUrl.getText().toString().length() > 10)
                            userInfo.setBaseUrl(txtUrl.getText().toString());
                        finish();
                    } else {
                        ShowMessage.MessageShow(getApplicationContext(), "خطا در ثبت تنظیمات", 0);
                    }
                } else {
                    if (db.InsertRegisterData(txtUrl.getText().toString())) {
                        ShowMessage.MessageShow(getApplicationContext(), "آدرس ثبت شد", 1);
                        if (txtUrl.getText().toString().length() > 10)
                            userInfo.setBaseUrl(txtUrl.getText().toString());
                        finish();
                    } else {
                        ShowMessage.MessageShow(getApplicationContext(), "خطا در ثبت تنظیمات", 0);
                    }
                }
                break;
        }
    }
}
