/*
 * Shows the order held in the static Order and userInfo state, lets the user pick a settlement
 * type, an urgency flag and a note, then submits the order through a Retrofit call whose last
 * argument is a Gson JSON list of line items. When the reply's message is "200", the screen swaps
 * its editable header for the printable header and footer, shows the order id and reveals the
 * print swipe button. Printing stacks bitmaps of the header layouts, the recycler contents and the
 * footer into one image, writes it as a JPEG to external storage and opens it with ACTION_VIEW.
 * Immersive mode is turned on at start, after a successful save, and again three seconds after the
 * system bars become visible.
 */
package ir.galtario.visitoryiar;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.ebanx.swipebtn.OnActiveListener;
import com.ebanx.swipebtn.SwipeButton;
import com.google.gson.Gson;
import com.jaredrummler.materialspinner.MaterialSpinner;

import ir.galtario.visitoryiar.adaptor.AdapterOrder;
import ir.galtario.visitoryiar.model.Message;
import ir.galtario.visitoryiar.model.Orderdtl;
import ir.galtario.visitoryiar.model.OrderedProduct;
import ir.galtario.visitoryiar.myClasses.MyDate;
import ir.galtario.visitoryiar.myClasses.PersianNumber;
import ir.galtario.visitoryiar.myClasses.PriceDecor;
import ir.galtario.visitoryiar.myClasses.Print;
import ir.galtario.visitoryiar.myClasses.ShowMessage;
import ir.galtario.visitoryiar.webService.APIClient;
import ir.galtario.visitoryiar.webService.APIInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySaveOrder extends AppCompatActivity {
    LinearLayout oneheder,layheader,laymainheder,layfooter;
    ImageView img;
    Switch fouri;
    TextView txttasvieh;
    RecyclerView myrec;
    ImageView back;
    TextView date, orderid, cusname, visitorname,number, total,fotertotal;
    EditText sharh;
    ProgressBar progressBar;
    MaterialSpinner spinner;
    SwipeButton btn_save,btn_print;
    /**
     * After onCreate this holds the same list object that Order.getProducts() returns, and every
     * AdapterOrder built here gets that list.
     */
    List<OrderedProduct> myproducts = new ArrayList<>();
    AdapterOrder mAdapter;
    /**
     * Passed to the AdapterOrder constructor: 1 while swich is checked, 0 otherwise. It starts at
     * 1 to match swich.setChecked(true).
     */
    int codes = 1;
    Switch swich;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_save_order);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getSupportActionBar().hide();
        myrec = findViewById(R.id.myrecycler);
        date = findViewById(R.id.date);
        orderid = findViewById(R.id.orderid);
        // The result stays canceled unless a save succeeds and resOK switches it to RESULT_OK, so
        // the calling screen can tell whether an order was submitted.
        setResult(RESULT_CANCELED);
        // These values are reset every time the screen opens. Until the spinner or fouri is
        // touched, they are what gets sent with the order.
        Order.setPay_type("نقدی");
        Order.setEmer("1");
        cusname = findViewById(R.id.cusname);
        visitorname = findViewById(R.id.visitorname);
        txttasvieh=findViewById(R.id.txttasvie);
        number = findViewById(R.id.number);
        total = findViewById(R.id.total);
        fotertotal = findViewById(R.id.fottertotal);
        sharh = findViewById(R.id.sharh);
        swich = findViewById(R.id.swich);
        spinner=(MaterialSpinner) findViewById(R.id.spinner);
        btn_save = findViewById(R.id.btn_order);
        progressBar = findViewById(R.id.progressBar);
        oneheder=findViewById(R.id.oneheder);
        layheader=findViewById(R.id.layheder);
        laymainheder=findViewById(R.id.laymainheder);
        layfooter=findViewById(R.id.layfotter);

        img=findViewById(R.id.img);
        back = findViewById(R.id.btnBack);
        fouri=findViewById(R.id.switch1);

        // Focus moves to the back button so the note field does not take focus when the screen
        // opens, which fits the always-hidden soft input mode.
        back.requestFocus();

        btn_print=findViewById(R.id.btn_print);
        myproducts = Order.getProducts();
        visitorname.setText("نام ویزیتور: " + userInfo.getName());
        cusname.setText("نام مشتری: " + Order.getCusname());

        swich.setChecked(true);

        mAdapter = new AdapterOrder(myproducts, getApplicationContext(), codes);
        myrec.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        myrec.setAdapter(mAdapter);
        total.setText("مبلغ کل: " + PriceDecor.progress(Order.getPrice()) + " " + userInfo.getUnit());
        fotertotal.setText(PriceDecor.progress(Order.getPrice()) + " " + userInfo.getUnit());
        // The first count is the number of entries in the product list. The second is whatever
        // Order.getNumber() returns, so three products could read as 3 items with a larger overall
        // total.
        number.setText("تعداد: " + Order.getProducts().size() + " قلم" + "(" + Order.getNumber() + "کل اقلام)");
        spinner.setItems("نقد","کارتخوان","چک","نسیه","نقد و کارتخوان","نقد و چک","نقد و نسیه","کارتخوان و چک","کارتخوان و نسیه","چک و نسیه","نقد و کارتخوان و چک","نقد و کارتخوان و نسیه","نقد و چک و نسیه","کارتخوان و چک و نسیه","نقد و کارتخوان و چک و نسیه");
        // With an empty product list there is nothing to send, so the swipe-to-save button stays
        // disabled. Only the request callbacks turn it back on, and they cannot run without a
        // request.
        if (Order.getProducts().size() < 1) {
            btn_save.setEnabled(false);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
        btn_save.setOnActiveListener(new OnActiveListener() {
            @Override
            public void onActive() {
               setOrder();
            }
        });

        // The adapter takes codes only through its constructor, so changing the mode means
        // building a new adapter and attaching it, rather than notifying the old one.
        swich.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (swich.isChecked()) {
                    codes = 1;
                    mAdapter = new AdapterOrder(myproducts, getApplicationContext(), codes);
                    myrec.setAdapter(mAdapter);
                } else {
                    codes = 0;
                    mAdapter = new AdapterOrder(myproducts, getApplicationContext(), codes);
                    myrec.setAdapter(mAdapter);
                }
            }
        });

        btn_print.setOnActiveListener(new OnActiveListener() {
            @Override
            public void onActive() {
                Toast.makeText(getApplicationContext(), "در حال چاپ", Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.VISIBLE);
                btn_print.setEnabled(false);
                // The drawing cache must be enabled before getDrawingCache can supply a bitmap of
                // each layout. The pieces are joined in this order: main header, header, recycler
                // screenshot, footer.
                layheader.setDrawingCacheEnabled(true);
                laymainheder.setDrawingCacheEnabled(true);
                layfooter.setDrawingCacheEnabled(true);
                Bitmap bitmap=Print.createSingleImageFromMultipleImages( Print.createSingleImageFromMultipleImages(     Bitmap.createBitmap(  laymainheder.getDrawingCache()),Bitmap.createBitmap(  layheader.getDrawingCache())),Print.getRecyclerViewScreenshot(myrec));
                 bitmap=Print.createSingleImageFromMultipleImages(bitmap,Bitmap.createBitmap(  layfooter.getDrawingCache()));
                 saveTempBitmap(bitmap);


                // Capturing, joining and saving all run on the UI thread within this call, so the
                // button is enabled again only after the file has been written and the viewer
                // started.
                progressBar.setVisibility(View.GONE);
                btn_print.setEnabled(true);
            }
        });


        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                // The selected label text itself becomes the pay type that setOrder sends, and it
                // is also shown in the settlement label.
                Order.setPay_type(item);
                txttasvieh.setText("نوع تسویه: "+item);
            }
        });

        fouri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Checked sends "0" and unchecked sends "1" as the emer argument of buyorder.
               if(fouri.isChecked()){
                   Order.setEmer("0");
               }else {
                   Order.setEmer("1");
               }
            }
        });

        // The visibility value equals SYSTEM_UI_FLAG_VISIBLE (0) only when none of the hiding
        // flags are set. The Handler created here is bound to the main looper, so hideSystemUI
        // runs on the UI thread 3000 ms later.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // Note that system bars will only be "visible" if none of the
                        // LOW_PROFILE, HIDE_NAVIGATION, or FULLSCREEN flags are set.
                        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                            // Hide the system bars again after a short delay
                            new Handler().postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            hideSystemUI();
                                        }
                                    },
                                    3000);
                        }
                    }
                });

        hideSystemUI();
    }

    /**
     * IMMERSIVE without the STICKY flag means the bars stay visible after a user swipe until these
     * flags are set again, which the listener in onCreate does.
     */
    private void hideSystemUI() {
        // Enables regular immersive mode.
        // For "lean back" mode, remove SYSTEM_UI_FLAG_IMMERSIVE.
        // Or for "sticky immersive," replace it with SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        getWindow().getDecorView().setSystemUiVisibility(
                android.view.View.SYSTEM_UI_FLAG_IMMERSIVE
                        // Keep the layout stable when the navigation bar hides and shows.
                        | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        // Hide the nav bar
                        | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    private void setOrder() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            return;
        }
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                107
        );

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            return;
        }
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                106
        );

        // The progress bar appears and the save button is disabled so the order cannot be sent
        // twice. The response, failure and catch paths each undo both.
        try {
            progressBar.setVisibility(View.VISIBLE);
            btn_save.setEnabled(false);
            // The hour and minute are appended to the Shamsi date, for example "<date> - 14:05",
            // and the digits are converted by PersianNumber.ChangeToEnglish. The date view's text
            // is then read back and sent as the order date.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String currentDateandTime = sdf.format(new Date());
            date.setText(PersianNumber.ChangeToEnglish(MyDate.getCurrentShamsidate() + " - " + currentDateandTime));
            Order.setComment(PersianNumber.ChangeToEnglish(sharh.getText().toString()));
            List<Orderdtl> orderdtlList = new ArrayList<>();
            // One Orderdtl is built per product with the discount fixed at "0". The total is price
            // times quantity cast to int, so a price of 2500 and a count of 3 gives "7500". The "*
            // 1" leaves the value unchanged. Hyphens are stripped from the id, so "ab-12" is sent
            // as "ab12".
            for (int i = 0; i < Order.getProducts().size(); i++) {
               Orderdtl orderdtl = new Orderdtl();
               orderdtl.setOff("0");
               orderdtl.setTotal((int)(((Order.getProducts().get(i).getPrice()) * (Order.getProducts().get(i).getNumber())) * 1) + "");
               orderdtl.setPrice(Order.getProducts().get(i).getPrice());
               orderdtl.setPid(Order.getProducts().get(i).getId().replace("-", ""));
               orderdtl.setCount(Order.getProducts().get(i).getNumber());
               orderdtlList.add(orderdtl);
            }
            String json = new Gson().toJson(orderdtlList);
            APIInterface apiInterface = APIClient.GetClient().create(APIInterface.class);
            // The arguments are positional: token, user id, date text, v_id, c_id, the order
            // price, a literal "0", the price again, pay type, comment, latitude, longitude, emer
            // and the JSON line items. Their order must match APIInterface.buyorder.
            Call<Message> call = apiInterface.buyorder(userInfo.getToken(), userInfo.getId(), date.getText().toString()
                    , Order.getV_id(), Order.getC_id(), Order.getPrice(), "0", Order.getPrice(), Order.getPay_type(), Order.getComment(), Order.getoLat(), Order.getoLng(),Order.getEmer(), json);
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    // Both callbacks re-enable the save button before the result is checked. On
                    // success the button is then hidden. A response with an unsuccessful HTTP
                    // status only clears the progress state.
                    progressBar.setVisibility(View.GONE);
                    btn_save.setEnabled(true);
                    if (response.isSuccessful()) {
                        // Only the body message "200" counts as saved. Any other message text is
                        // shown to the user as an error.
                        if (response.body().getMessage().equals("200")) {
                            ShowMessage.MessageShow(getApplicationContext(), "    سفارش ثبت شد   ", 1);
                            resOK();
                            oneheder.setVisibility(View.GONE);
                            laymainheder.setVisibility(View.VISIBLE);
                            layfooter.setVisibility(View.VISIBLE);
                            btn_print.setVisibility(View.VISIBLE);
                            btn_save.setVisibility(View.GONE);
                            // The order number comes from the first element of the body's getMmm()
                            // list.
                            orderid.setText("شماره سفارش: " + response.body().getMmm().get(0).getId());
                            hideSystemUI();
                        } else {
                            ShowMessage.MessageShow(getApplicationContext(), response.body().getMessage(), 0);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    btn_save.setEnabled(true);
                    ShowMessage.MessageShow(getApplicationContext(), t.getMessage() + "فایلثیر", 0);
                }
            });
        } catch (Exception ex) {
            // This covers errors thrown while the request is being built, for example a product
            // whose id is null reaching replace, before any callback could restore the UI.
            progressBar.setVisibility(View.GONE);
            btn_save.setEnabled(true);
            ShowMessage.MessageShow(getApplicationContext(), ex.getMessage() + " کش", 0);
        }
    }

    private void resOK() {
        setResult(RESULT_OK);
    }
    /**
     * When storage is not mounted for writing, nothing is saved and no message is shown.
     */
    public void saveTempBitmap(Bitmap bitmap) {
        if (isExternalStorageWritable()) {
            saveImage(bitmap,getApplicationContext());
        }
    }
    /**
     * Checks if external storage is available for read and write
     */
    public boolean isExternalStorageWritable() {
        // MEDIA_MOUNTED means read and write access. A read-only mount reports
        // MEDIA_MOUNTED_READ_ONLY, so it returns false here.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
    /**
     * this is the method to save our image to our external storage
     * @param bitmap is the bitmap object
     */
    public  void saveImage(Bitmap bitmap,Context context) {
        // mkdirs returns false when the folder already exists, and that result is ignored, so
        // repeated prints reuse the same folder.
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/amatisOrder");
        myDir.mkdirs();
        // The yyyyMMdd_HHmmss stamp is accurate to the second, so two prints within the same
        // second get the same name. The older file is then deleted and replaced.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fname = "Shutta_"+ timeStamp +".jpg";
        File file = new File (myDir, fname);

        if (file.exists ()) file.delete ();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. The viewer is opened only when the write
            // succeeds; any exception is printed and shown.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            openScreenshot(file);
        } catch (Exception e) {
            e.printStackTrace();
            ShowMessage.MessageShow(context, "  خطا  " + e.getMessage(), 0);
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
