/*
 * Collects a free-text comment for a visit and posts it with the user's token and id and the
 * current order's customer id, date and coordinates. The activity starts with a canceled result,
 * and only a server reply of "200" switches it to RESULT_OK before it closes, so the caller can
 * tell whether a comment was saved.
 */
package ir.galtario.visitoryiar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ir.galtario.visitoryiar.model.Message;
import ir.galtario.visitoryiar.myClasses.ShowMessage;
import ir.galtario.visitoryiar.webService.APIClient;
import ir.galtario.visitoryiar.webService.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityVisitComment extends AppCompatActivity {
    EditText txt;
    Button btnok, btnNotEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_comment);
        txt = (EditText) findViewById(R.id.cmnt);
        btnok = (Button) findViewById(R.id.btnend);
        btnNotEnd = (Button) findViewById(R.id.btnnotend);
        // Makes every exit other than a saved comment, including the second button, report a
        // canceled result to the caller.
        setResult(RESULT_CANCELED);
        btnNotEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text shorter than five characters, such as "ok", is rejected with a message and
                // nothing is sent.
                if (txt.getText().toString().length() < 5) {
                    ShowMessage.MessageShow(getApplicationContext(), "   یک توضیح معتبر وارد کنید...!   ", 0);
                } else {
                    InsertComment();
                }
            }
        });


    }

    /**
     * Sends the comment asynchronously; Retrofit delivers the callbacks later on the main thread,
     * so the screen stays open until the reply arrives.
     */
    private void InsertComment() {
        APIClient.GetClient()
                .create(APIInterface.class)
                .addComment(userInfo.getToken(), userInfo.getId(), Order.getC_id(), Order.getDate(), Order.getoLat(), Order.getoLng(), txt.getText().toString())
                .enqueue(new Callback<Message>() {
                    @Override
                    public void onResponse(Call<Message> call, Response<Message> response) {
                        if (response.isSuccessful()) {

                            // The body's message field serves as the status: "200" means saved,
                            // and any other text is shown to the user while the screen stays open.
                            if (response.body().getMessage().equals("200")) {
                                ShowMessage.MessageShow(getApplicationContext(), "   توضیحات به ویزیت اضافه شد.   ", 1);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ShowMessage.MessageShow(getApplicationContext(), "   "+response.body().getMessage()+"   ", 0);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Message> call, Throwable t) {
                        // Network or parsing failures show the exception's message and leave the
                        // typed comment in place for another try.
                        ShowMessage.MessageShow(getApplicationContext(), "   "+t.getMessage()+"   ", 0);

                    }
                });
    }
}
