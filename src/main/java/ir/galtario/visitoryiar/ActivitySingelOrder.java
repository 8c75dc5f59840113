/*
 * Shows one order's details full-screen and can save the screen as a JPEG. onCreate fills the
 * header from the intent's id, customer name and price, while GetOrderDetail fetches the line
 * items asynchronously into the RecyclerView and sets the date and settlement type. Swiping the
 * print button joins bitmaps of the two header sections, the list and the footer into one image,
 * writes it to a timestamped file on external storage and opens it in an image viewer. Immersive
 * mode is reapplied three seconds after the system bars reappear, and the print button stays
 * disabled while the detail request is in flight.
 */
package ir.galtario.visitoryiar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ebanx.swipebtn.OnActiveListener;
import com.ebanx.swipebtn.SwipeButton;

import ir.galtario.visitoryiar.adaptor.AdapterOrderDetail;
import ir.galtario.visitoryiar.model.OrderDetailes;
import ir.galtario.visitoryiar.model.Ordetail;
import ir.galtario.visitoryiar.myClasses.PriceDecor;
import ir.galtario.visitoryiar.myClasses.Print;
import ir.galtario.visitoryiar.myClasses.ShowMessage;
import ir.galtario.visitoryiar.webService.APIClient;
import ir.galtario.visitoryiar.webService.APIInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySingelOrder  extends AppCompatActivity{
    SwipeButton btn_print;
    AdapterOrderDetail mAdapter;
    TextView fottertotal, date, orderid, cusname, visitorname, txttasvieh;
    String id;
    /**
     * Holds the list last received from the server, which the current adapter displays.
     */
    List<Ordetail> myOrDt;
    RecyclerView myrec;
    ImageButton btnBack;
    ProgressBar progressBar;
    LinearLayout laymainheder,layheder,layfooter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_singel_order);
        getSupportActionBar().hide();
        hideSystemUI();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // Note that system bars will only be "visible" if none of the
                        // LOW_PROFILE, HIDE_NAVIGATION, or FULLSCREEN flags are set.
                        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                            // The 3000 ms delay lets the user use the bars briefly before they are
                            // hidden again.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideSystemUI();
                                }
                            }, 3000L);

                        }
                    }
                });
        layfooter=(LinearLayout)findViewById(R.id.layfotter);
        laymainheder=(LinearLayout)findViewById(R.id.laymainheder);
        layheder=(LinearLayout)findViewById(R.id.layheder);
        myrec = (RecyclerView) findViewById(R.id.myrecycler);
        date = (TextView) findViewById(R.id.date);
        orderid = (TextView) findViewById(R.id.orderid);
        cusname = (TextView) findViewById(R.id.cusname);
        visitorname = (TextView) findViewById(R.id.visitorname);
        fottertotal = (TextView) findViewById(R.id.fottertotal);
        txttasvieh = (TextView) findViewById(R.id.txttasvie);
        btn_print = (SwipeButton) findViewById(R.id.btn_print);
        btnBack=(ImageButton)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // The same id drives the detail request and the order number shown in the header.
        id = getIntent().getStringExtra("id");
        // The request is asynchronous, so the header text below is filled before its reply
        // arrives.
        GetOrderDetail(id);
        cusname.setText(getIntent().getStringExtra("cus"));
        orderid.setText("شماره سفارش: " + id);
        visitorname.setText("نام ویزیتور: " + userInfo.getName());
        // The raw price string goes through PriceDecor and is followed by the unit from userInfo.
        fottertotal.setText(PriceDecor.progress(getIntent().getStringExtra("price")) + " " + userInfo.getUnit());

        // Runs when the swipe completes; the image is built and saved on the main thread, so the
        // spinner and the disabled button cover only this call.
        btn_print.setOnActiveListener(new OnActiveListener() {
            @Override
            public void onActive() {
                progressBar.setVisibility(View.VISIBLE);
                btn_print.setEnabled(false);
                // Drawing cache must be on for getDrawingCache to return a bitmap of each layout.
                layheder.setDrawingCacheEnabled(true);
                laymainheder.setDrawingCacheEnabled(true);
                layfooter.setDrawingCacheEnabled(true);

                Bitmap h,m,f,tmp;
                h=Bitmap.createBitmap(layheder.getDrawingCache());
                m=Bitmap.createBitmap(laymainheder.getDrawingCache());
                f=Bitmap.createBitmap(layfooter.getDrawingCache());
                // Pieces are joined one at a time, each call combining the running image with the
                // next: main header, header, list screenshot, then footer.
                tmp=Print.createSingleImageFromMultipleImages(m,h);
                tmp=Print.createSingleImageFromMultipleImages(tmp,Print.getRecyclerViewScreenshot(myrec));
                tmp=Print.createSingleImageFromMultipleImages(tmp,f);
                saveTempBitmap(tmp);
                progressBar.setVisibility(View.GONE);
                btn_print.setEnabled(true);
            }
        });
    }

    private void GetOrderDetail(String strid) {
        try {

            progressBar.setVisibility(View.VISIBLE);
            // Printing is blocked until the request ends, and every callback path re-enables it.
            btn_print.setEnabled(false);
            APIInterface retro = APIClient.GetClient().create(APIInterface.class);
            // The first argument is passed as a fixed literal alongside the order id.
            Call<OrderDetailes> call = retro.getOrder("ads", strid);
            call.enqueue(new Callback<OrderDetailes>() {
                @Override
                public void onResponse(Call<OrderDetailes> call, Response<OrderDetailes> response) {
                    progressBar.setVisibility(View.GONE);
                    btn_print.setEnabled(true);
                    if (response.isSuccessful()) {
                        // Success is the body field equal to "200"; any other value is shown to
                        // the user, while a non-2xx response only hides the spinner.
                        if (response.body().getSuccess().equals("200")) {
                            // Clearing affects the previous list object before the new one
                            // replaces it in the field.
                            if (myOrDt != null)
                                myOrDt.clear();
                            myOrDt = response.body().getOrdetail();
                            date.setText(response.body().getDate());
                            txttasvieh.setText("نوع تسویه: " + response.body().getTasvie());
                            // A new adapter is built around each received list and a new layout
                            // manager set with it.
                            mAdapter = new AdapterOrderDetail(myOrDt, getApplicationContext());
                            myrec.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            myrec.setAdapter(mAdapter);
                        } else {
                            ShowMessage.MessageShow(getApplicationContext(), "   " + response.body().getSuccess() + "   ", 0);
                        }
                    }
                }

                @Override
                public void onFailure(Call<OrderDetailes> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    btn_print.setEnabled(true);
                    ShowMessage.MessageShow(getApplicationContext(), "  ظاهرا به اینترنت متصل نیستید  ", 0);
                }
            });
        }
        catch (Exception e)
        {
            // Reached when building or enqueuing the request throws; the exception text is shown
            // with the error.
            progressBar.setVisibility(View.GONE);
            btn_print.setEnabled(true);
            ShowMessage.MessageShow(getApplicationContext(), "  خطا  "+e.getMessage(), 0);
        }
    }
    private void hideSystemUI() {
        // Enables regular immersive mode.
        // For "lean back" mode, remove SYSTEM_UI_FLAG_IMMERSIVE.
        // Or for "sticky immersive," replace it with SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
    /**
     * If external storage isn't mounted the image is dropped without any message.
     */
    public void saveTempBitmap(Bitmap bitmap) {
        if (isExternalStorageWritable()) {
            saveImage(bitmap, getApplicationContext());
        }
    }
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // MEDIA_MOUNTED is the state where storage is readable and writable.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
    public void saveImage(Bitmap finalBitmap, Context myContext) {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/amatisOrder");
        // mkdirs creates the folder and any missing parents, and does nothing if it already
        // exists.
        myDir.mkdirs();
        // Names have one-second resolution, so two saves within the same second share a file name.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String dateString = df.format(new Date());

        String fname = "Shutta_"+ dateString +".jpg";
        File file = new File (myDir, fname);
        // Deleting an existing file of that name lets the later image replace it.
        if (file.exists ()) file.delete ();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, least compression.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The viewer opens only after the file is written and closed. Any failure is printed
            // and shown, and nothing is opened.
            openScreenshot(file);
        } catch (Exception e) {
            e.printStackTrace();
            ShowMessage.MessageShow(myContext, "  خطا  " + e.getMessage(), 0);
        }
    }
    private void openScreenshot(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");
        startActivity(intent);
    }
}
