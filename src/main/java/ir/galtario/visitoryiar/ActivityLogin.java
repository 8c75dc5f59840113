/*
 * Signs the user in against the web service and prepares the session before opening MainActivity.
 * onCreate copies any stored base URL into userInfo, fills in the username saved by the last
 * successful login, and asks for missing permissions. Login checks the fields, sends the
 * credentials through APIClient and maps the reply's success code to a message. On "200" it saves
 * the username, copies the reply's fields into userInfo and replaces this screen with
 * MainActivity. The connection settings button is made visible after one minute or after enough
 * taps on the logo.
 */
package ir.galtario.visitoryiar;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.galtario.visitoryiar.model.Login;
import ir.galtario.visitoryiar.myClasses.MyDatabaseHelper;
import ir.galtario.visitoryiar.myClasses.PersianNumber;
import ir.galtario.visitoryiar.myClasses.ShowMessage;
import ir.galtario.visitoryiar.webService.APIClient;
import ir.galtario.visitoryiar.webService.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityLogin extends AppCompatActivity implements View.OnClickListener {
    ProgressBar progressBar;
    TextView call;
    EditText txtpass,txtuser;
    Button btnlogin,btnSetting,btncancel;
    ImageView btn_url;
    /**
     * db holds the server address; dbUser holds the last username that logged in successfully.
     */
    MyDatabaseHelper db;
    MySecondDBHelper dbUser;
    /**
     * Counts logo taps up to 10 and is never reset, so once the count is reached every further tap
     * shows the button again.
     */
    int clicks=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();
        call = findViewById(R.id.calls);
        btn_url = findViewById(R.id.img_url);
        db = new MyDatabaseHelper(getApplicationContext());
        dbUser = new MySecondDBHelper(getApplicationContext());
        // Runs before the user can press login, so a saved address is already in userInfo by the
        // time Login can run.
        if (db.HaveBASE_URL())
            userInfo.setBaseUrl(db.GetBASE_URL());
        btnSetting = findViewById(R.id.btn_connection);
        btnlogin = findViewById(R.id.btn_login);
        btncancel = findViewById(R.id.btn_cancel);
        progressBar = findViewById(R.id.progressBar);
        txtpass = findViewById(R.id.txt_pass);
        txtuser = findViewById(R.id.txtuser);
        Handler handler = new Handler();
        // The delay is 60000 ms, so the settings button becomes visible one minute after the
        // screen opens, even without any logo taps.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                btnSetting.setVisibility(View.VISIBLE);
            }
        },60000);
        // Prefills the last successful username so the user only has to type the password, which
        // gets the focus.
        if (dbUser.HaveUser()){
            txtuser.setText(dbUser.GetUser());
            txtpass.requestFocus();
        }

        // Clears any image left in userInfo; a successful login sets it again from the reply.
        userInfo.setImg("");
        btn_url.setOnClickListener(this);btncancel.setOnClickListener(this);btnlogin.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        CheckPermissions();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_connection:
                Intent intent = new Intent(getApplicationContext(),ActivityConnection.class);
                startActivity(intent);
                break;
            case R.id.btn_login:
                Login();
                break;
            // The eleventh tap shows the button, because taps one to ten only raise clicks from 0
            // to 10.
            case R.id.img_url:
                // repeated taps on the logo reveal the connection settings button
                if (clicks>=10)
                    btnSetting.setVisibility(View.VISIBLE);
                else
                    clicks++;
                break;
        }
    }

    /**
     * Requires a username of at least four characters and a non-empty password; otherwise only a
     * hint message is shown and nothing is sent.
     */
    private void Login(){
        if (!txtuser.getText().equals(null) && txtuser.length()>=4 && !txtpass.getText().equals(null) && !txtpass.getText().toString().equals("") ){
            try {
                progressBar.setVisibility(View.VISIBLE);
                // The inputs and buttons stay disabled while the request is pending, so no second
                // login or cancel can start; every result path below enables them again.
                txtpass.setEnabled(false);txtuser.setEnabled(false);btnlogin.setEnabled(false);btncancel.setEnabled(false);
                // Both fields go through PersianNumber.ChangeToEnglish before sending, and a new
                // Math.random() value is sent as text with each call.
                APIClient.GetClient().create(APIInterface.class).login(PersianNumber.ChangeToEnglish(txtuser.getText().toString()),
                        PersianNumber.ChangeToEnglish(txtpass.getText().toString()), Math.random()+"")
                        .enqueue(new Callback<Login>() {
                    @Override
                    public void onResponse(Call<Login> call, Response<Login> response) {
                        progressBar.setVisibility(View.INVISIBLE);
                        txtpass.setEnabled(true);txtuser.setEnabled(true);btnlogin.setEnabled(true);btncancel.setEnabled(true);
                        // A non-successful HTTP response only restores the controls and shows
                        // nothing.
                        if (response.isSuccessful()){
                            Login login = response.body();
                            // The success field carries a status string: "404", "401" and "402"
                            // each show their own error, "200" logs in, and any other value is
                            // shown as it is.
                            if (login.getSuccess().equals("404")) {
                                ShowMessage.MessageShow(getApplicationContext(), "   نام کاربری یا رمز عبور اشتباه است.   ",0);
                            }
                            else if (login.getSuccess().equals("401")){
                                ShowMessage.MessageShow(getApplicationContext(), "   خطا در ورود..."+"\n"+"   لطفا بعد از چند لحظه مجددا امتحان کنید.   ",0);
                            }
                            else if (login.getSuccess().equals("402")){
                                ShowMessage.MessageShow(getApplicationContext(), "   خطای ارتباط با پایگاه داده...   ",0);
                            }
                            else if (login.getSuccess().equals("200")){
                                // Updates the saved username if there is one, otherwise inserts
                                // it, so the next launch can prefill it.
                                if (dbUser.HaveUser())
                                    dbUser.UpdateUser(txtuser.getText().toString());
                                else
                                    dbUser.InsertUserData(txtuser.getText().toString());
                                userInfo.setId(login.getId());
                                userInfo.setImg(login.getImg());
                                userInfo.setName(login.getVName());
                                userInfo.setToken(login.getToken());
                                userInfo.setUnit(login.getUnit());
                                userInfo.set_acc(login.getV_acc());
                                userInfo.set_Code(login.getV_CODE());
                                userInfo.setCanman(login.getCanmanfi());
                                userInfo.setHoloo(login.getHoloo());
                                // When the reply has no change field, the earlier canchangeprice
                                // value in userInfo is kept; otherwise "1" sets it true and any
                                // other value sets it false.
                                if (login.getChange() != null) {
                                    if (login.getChange().equals("1"))
                                        userInfo.set_canchangeprice(true);
                                    else
                                        userInfo.set_canchangeprice(false);
                                }
                                // The username is stored as typed, not passed through
                                // ChangeToEnglish as it was when sent.
                                userInfo.setUsername(txtuser.getText().toString());
                                Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                                startActivity(intent);
                                // finish() removes the login screen, so going back from
                                // MainActivity does not return to it.
                                finish();

                            }
                            else
                                ShowMessage.MessageShow(getApplicationContext(), "  "+login.getSuccess()+"  ",0);
                        }

                    }

                    @Override
                    public void onFailure(Call<Login> call, Throwable t) {
                        // Network and response-conversion failures land here; the controls are
                        // restored and a connection message is shown.
                        progressBar.setVisibility(View.INVISIBLE);
                        txtpass.setEnabled(true);txtuser.setEnabled(true);btnlogin.setEnabled(true);btncancel.setEnabled(true);
                        ShowMessage.MessageShow(getApplicationContext(), "   خطا در اتصال به سرور ارتباط خود با اینترنت را بررسی کنید...   ",0);
                    }
                });
            }
            catch (Exception e){
                // Reached for errors thrown while building or enqueuing the call, before any
                // callback runs; it restores the controls and shows the exception text.
                progressBar.setVisibility(View.INVISIBLE);
                txtpass.setEnabled(true);txtuser.setEnabled(true);btnlogin.setEnabled(true);btncancel.setEnabled(true);
                ShowMessage.MessageShow(getApplicationContext(), "   خطا..."+ "   "+e.getMessage(),0);
            }
        }
        else {
            ShowMessage.MessageShow(getApplicationContext(),"   نام کاربری و رمز را بررسی کنید   ",0);
        }
    }
    /**
     * Asks for every missing permission group in one request, code 101, since Android drops a
     * request made while another is pending. Location is requested only when neither fine nor
     * coarse location has been granted.
     */
    private void CheckPermissions() {
        List<String> permissions = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Collections.addAll(permissions, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.REQUEST_COMPANION_RUN_IN_BACKGROUND) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.REQUEST_COMPANION_RUN_IN_BACKGROUND) != PackageManager.PERMISSION_DENIED) {
            permissions.add(Manifest.permission.REQUEST_COMPANION_RUN_IN_BACKGROUND);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
            permissions.add(Manifest.permission.READ_CONTACTS);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.INTERNET) == PackageManager.PERMISSION_DENIED) {
            permissions.add(Manifest.permission.INTERNET);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_DENIED) {
            permissions.add(Manifest.permission.GET_ACCOUNTS);
        }
        // Storage read and write are requested together whenever either one is not granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            Collections.addAll(permissions, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty())
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 101);
    }

}
