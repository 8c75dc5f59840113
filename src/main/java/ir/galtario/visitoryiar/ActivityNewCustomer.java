/*
 * Collects a new customer's name, shop, mobile, phone and address and sends them to the web
 * service with the logged-in user's token and id. onClick checks the name, mobile and address,
 * marking each short one with an error background. AddCustomer sends the request only when all
 * three checks pass. The "rout" extra from the starting intent is sent along unchanged, and a
 * "200" reply closes the screen.
 */
package ir.galtario.visitoryiar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import ir.galtario.visitoryiar.model.Message;
import ir.galtario.visitoryiar.myClasses.PersianNumber;
import ir.galtario.visitoryiar.myClasses.ShowMessage;
import ir.galtario.visitoryiar.webService.APIClient;
import ir.galtario.visitoryiar.webService.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityNewCustomer extends AppCompatActivity implements View.OnClickListener {
    ImageButton btnBack,btnSave;
    EditText txtName,txtShop,txtMobile,txtPhone,txtAdress;
    ImageView progress;
    /**
     * Set from the "rout" intent extra; it is null when the caller sent none.
     */
    String rout="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_customer);
        getSupportActionBar().hide();
        rout = getIntent().getStringExtra("rout");
        txtName = findViewById(R.id.txtname);progress = findViewById(R.id.progress);
        txtShop = findViewById(R.id.txtshop);txtMobile = findViewById(R.id.txtmobile);
        txtPhone = findViewById(R.id.txttell);txtAdress = findViewById(R.id.txtadress);
        btnBack = findViewById(R.id.btnBack);btnSave = findViewById(R.id.btnSave);
        btnBack.setOnClickListener(this);btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnBack:
                finish();
            break;
            case R.id.btnSave:
                // Backgrounds are reset first so that a field fixed since the last try loses its
                // error mark.
                txtName.setBackground(getResources().getDrawable(R.drawable.txt));
                txtMobile.setBackground(getResources().getDrawable(R.drawable.txt));
                txtAdress.setBackground(getResources().getDrawable(R.drawable.txt));
                // Every rule is checked before deciding, so all bad fields are marked at once
                // rather than only the first one.
                boolean f = false;
                if (txtName.getText().toString().length()<3) {
                    txtName.setBackground(getResources().getDrawable(R.drawable.txterr));
                    f = true;
                }
                // The mobile number needs at least 11 characters; shop and phone have no rule and
                // may be empty.
                if (txtMobile.getText().toString().length()<11) {
                    txtMobile.setBackground(getResources().getDrawable(R.drawable.txterr));
                    f = true;
                }
                if (txtAdress.getText().toString().length()<3) {
                    txtAdress.setBackground(getResources().getDrawable(R.drawable.txterr));
                    f = true;
                }
                if (f)
                    ShowMessage.MessageShow(getApplicationContext(), "   موارد خواسته شده را وارد کنید..! ",0);
                else
                    AddCustomer();
            break;
        }
    }
    private void AddCustomer(){
        try{
            // A rotating image serves as the progress indicator, and both buttons stay disabled
            // until a callback or the catch restores them.
            progress.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_rotate));
            progress.setVisibility(View.VISIBLE);
            btnBack.setEnabled(false);btnSave.setEnabled(false);
            APIInterface api = APIClient.GetClient().create(APIInterface.class);
            // Only the mobile number goes through PersianNumber.ChangeToEnglish; the other fields
            // are sent as typed.
            api.AddNewCustomer(userInfo.getToken(),userInfo.getId(),txtName.getText().toString(),
                    txtShop.getText().toString(), PersianNumber.ChangeToEnglish(txtMobile.getText().toString()),
                    txtPhone.getText().toString(),txtAdress.getText().toString(),
                    rout).enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    progress.setVisibility(View.GONE);
                    btnBack.setEnabled(true);btnSave.setEnabled(true);
                    // A non-successful HTTP response re-enables the buttons but shows no message.
                    if (response.isSuccessful()){
                        Message msg = response.body();
                            // The reply's message is "200" on success, which shows a type 1
                            // message and closes the screen; any other text is shown to the user
                            // as a type 0 message.
                            if (msg.getMessage().equals("200")) {
                                ShowMessage.MessageShow(getApplicationContext(), "   مشتری با موفقیت اضافه شد.   ",1);
                            finish();
                            }
                            else
                                ShowMessage.MessageShow(getApplicationContext(), msg.getMessage(),0);
                    }
                }
                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    progress.setVisibility(View.GONE);
                    btnSave.setEnabled(true);
                    btnBack.setEnabled(true);
                    ShowMessage.MessageShow(getApplicationContext(), "   خطا در اتصال به سرور ارتباط خود با اینترنت را بررسی کنید...   ",0);
                }
            });
        }
        catch (Exception e){
            // Reached for errors thrown while building or enqueuing the call; the controls are
            // restored the same way as in onFailure.
            progress.setVisibility(View.GONE);
            btnSave.setEnabled(true);
            btnBack.setEnabled(true);
            ShowMessage.MessageShow(getApplicationContext(), "   خطا..."+ "   "+e.getMessage(),0);
        }
    }
}
