/*
 * Runs the main screen. A bottom navigation switches between a home pane holding FragmentMain and
 * a settings pane with the user's name, photo, password change and report buttons. User data comes
 * from static getters on userInfo. Both server calls go through APIClient and APIInterface with
 * enqueued Retrofit callbacks that hide progressBar and re-enable imgEdit when they finish.
 * Changing the photo is a chain: permission checks in onClick, a gallery pick, a square crop,
 * compression, then an upload whose reply either becomes the new stored image path or is shown as
 * a message. A local broadcast on navigation-message lets other components hide or show the bottom
 * navigation.
 */
package ir.galtario.visitoryiar;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.soundcloud.android.crop.Crop;

import ir.galtario.visitoryiar.model.Message;
import ir.galtario.visitoryiar.myClasses.PersianNumber;
import ir.galtario.visitoryiar.myClasses.Print;
import ir.galtario.visitoryiar.myClasses.ShowMessage;
import ir.galtario.visitoryiar.webService.APIClient;
import ir.galtario.visitoryiar.webService.APIInterface;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Clicks on btn_ok, both report buttons and imgEdit all go through the single onClick below, which
 * switches on the view id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView img,imgEdit;
    ProgressBar progressBar;
    TextView txt_pass, txt_repass, name;
    Button btn_ok,btn_reports,btn_factures_reports;
    LinearLayout laySetting, layMain;
    SwipeRefreshLayout pullToRefresh;
    BottomNavigationView navigationView;

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses these values to tell a
     * gallery pick from a crop result.
     */
    static final int IMG_GALLERY = 10;
    static final int IMG_CROP = 15;

    /**
     * Path of the compressed cropped image that ChangePicture uploads; it stays empty until a crop
     * succeeds.
     */
    String imagePath = "";
    boolean exite = false;

    /**
     * Home shows layMain and hides the refreshable settings pane, and settings does the reverse,
     * so the refresh gesture is only available while settings is shown. Returning true marks the
     * item as selected; any other id returns false and leaves the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    pullToRefresh.setVisibility(View.GONE);
                    layMain.setVisibility(View.VISIBLE);
                    laySetting.setVisibility(View.GONE);
                    return true;
                case R.id.navigation_setting:
                    layMain.setVisibility(View.GONE);
                    pullToRefresh.setVisibility(View.VISIBLE);
                    laySetting.setVisibility(View.VISIBLE);
                    return true;
            }
            return false;
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        // The home pane's route list goes into frg_main, where a tapped customer replaces it.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.frg_main, new FragmentMain()).commit();

        img = (ImageView) findViewById(R.id.img);
        imgEdit = (ImageView) findViewById(R.id.editimg);
        progressBar = (ProgressBar) findViewById(R.id.myprogressBar);
        layMain = (LinearLayout) findViewById(R.id.lay_main);
        laySetting = (LinearLayout) findViewById(R.id.lay_setting);
        txt_pass = (TextView) findViewById(R.id.txt_pass);
        txt_repass = (TextView) findViewById(R.id.txt_repass);
        name = (TextView) findViewById(R.id.txtname);

        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        btn_reports = (Button) findViewById(R.id.btn_report);
        btn_reports.setOnClickListener(this);

        btn_factures_reports = (Button) findViewById(R.id.btn_facture_report);
        btn_factures_reports.setOnClickListener(this);

        imgEdit.setOnClickListener(this);

        // Both branches leave the factures report button visible; a getHoloo() value of 1
        // additionally relabels the two report buttons.
        if(userInfo.getHoloo() == 1){
            btn_factures_reports.setVisibility(View.VISIBLE);
            btn_factures_reports.setText("گزارش فروش خالص");
            btn_reports.setText("گزارش فروش ناخالص");
        }else {
            btn_factures_reports.setVisibility(View.VISIBLE);
        }

        // Any exception while filling in the name or photo is swallowed so the screen still opens.
        // The photo URL is the base URL joined with the stored image path, and Glide falls back to
        // R.mipmap.visitorss if the load fails.
        try {
            name.setText(userInfo.getName());
            if (!userInfo.getImg().equals("") && !userInfo.getImg().equals(null)) {
                Glide.with(getApplicationContext()).load(userInfo.getBaseUrl() + userInfo.getImg()).error(R.mipmap.visitorss).into(img);
            }
        } catch (Exception e) {
        }

        pullToRefresh = (SwipeRefreshLayout)findViewById(R.id.pullToRefresh);
        // A refresh reloads the name and photo while skipping Glide's disk and memory caches, so a
        // newly uploaded photo is fetched again from the server, then clears the disk cache in the
        // background. The spinner is stopped straight away, whether or not the load succeeds.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    name.setText(userInfo.getName());
                    Glide.with(getApplicationContext()).load(userInfo.getBaseUrl() + userInfo.getImg()).error(R.mipmap.visitorss)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true).into(img);
                    new ClearGlide().execute("");
                } catch (Exception e) {
                }
                pullToRefresh.setRefreshing(false);
            }
        });

        navigationView = (BottomNavigationView) findViewById(R.id.mainnavigation);
        navigationView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener);
        ShowMessage.MessageShow(getApplicationContext(), "   " + userInfo.getName() + " خوش آمدید..!   ", 1);

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity; senders must use the same action string.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mMessageReceiver,
                new IntentFilter("navigation-message"));
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy pairs with the registration in onCreate and keeps
        // broadcasts from reaching the views of a destroyed activity.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Length is checked before equality. For example, a five-character password is
                // rejected before the repeat field is compared, and only a password of six or more
                // characters that matches the repeat field reaches ChangePass.
                if (txt_pass.getText().toString().length() < 6) {
                    ShowMessage.MessageShow(getApplicationContext(), "گذرواژه باید از شش کاراکتر بیشتر باشد.", 0);
                } else if (!txt_repass.getText().toString().equals(txt_pass.getText().toString())) {
                    ShowMessage.MessageShow(getApplicationContext(), "گذرواژه\u200cها همخوانی ندارند.", 0);
                } else {
                    ChangePass();
                }
                break;

            case R.id.btn_facture_report:
                Intent intent = new Intent(getApplicationContext(),ActivityFacReportFilter.class);
                startActivity(intent);
                break;

            case R.id.btn_report:
                Intent intent1 = new Intent(getApplicationContext() , ActivityReports.class);
                startActivity(intent1);
                break;

            case R.id.editimg:
                // Read permission is requested first, then write. Each request ends the click, so
                // the gallery opens only on a tap made once both permissions are already granted.
                if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 106);
                    return;
                }
                if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 107);
                    return;
                }

                // The pick result comes back to onActivityResult under IMG_GALLERY.
                Intent dialogIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(dialogIntent, IMG_GALLERY);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery and crop branches are separate checks on the request code, so each result is
        // handled by exactly one of them.
        if (requestCode == IMG_GALLERY) {
            if (resultCode == RESULT_OK) {
                // The content URI is resolved to a file path through the MediaStore DATA column so
                // the image can be decoded and its size checked.
                Uri selectedimage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(selectedimage, filePath, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                String picturePath = c.getString(columnIndex);
                c.close();
                Bitmap bitmap = BitmapFactory.decodeFile(picturePath);

                // Both sides must be at least 350 px. For example, 400x300 is rejected with a
                // toast, as is a file that does not decode.
                if (bitmap != null && bitmap.getHeight() >= 350 && bitmap.getWidth() >= 350) {
                    // The crop writes to a fixed file named cropped in the cache directory,
                    // replacing any earlier crop, and returns under IMG_CROP with a 1:1 aspect.
                    Uri outputUri = Uri.fromFile(new File(this.getCacheDir(), "cropped"));
                    Crop.of(selectedimage, outputUri).withAspect(1, 1).start(this, IMG_CROP);
                } else {
                    Toast.makeText(getApplicationContext(),"عکس انتخاب شده کیفیت لازم را دارا نیست." , Toast.LENGTH_LONG).show();
                }
            }
        }
        if (requestCode == IMG_CROP && resultCode == RESULT_OK) {
            // The cropped file is compressed by Print.compressImage, whose returned path replaces
            // imagePath, and is shown at once as a local preview before ChangePicture uploads it.
            imagePath = Crop.getOutput(data).getPath();
            imagePath = Print.compressImage(imagePath);
            img.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            progressBar.setVisibility(View.VISIBLE);
            ChangePicture();
        }
    }

    /**
     * Returns the DATA column of the first row for the URI, or null when the query yields no rows.
     */
    public String getPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }

    /**
     * Uploads imagePath with the user's id and token. imgEdit stays disabled until the call ends,
     * so a second upload cannot be started meanwhile.
     */
    private void ChangePicture() {
        Map<String, RequestBody> map = new HashMap<>();
        try {
            progressBar.setVisibility(View.VISIBLE);
            imgEdit.setEnabled(false);
            // Text fields and the file part are passed to chngPic as two separate maps.
            Map<String, String> map2 = new HashMap<String, String>();
            map2.put("an1d", userInfo.getId());
            map2.put("nekot", userInfo.getToken());
            if (imagePath != "") {
                File file = new File(imagePath);
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
                // The key carries quote characters and the file name, so the part name written
                // into the request also supplies a filename for the image part.
                map.put("image\";filename=\"" + file.getName(), fileBody);
            }

            APIInterface apiInterface = APIClient.GetClient().create(APIInterface.class);
            Call<Message> call1 = apiInterface.chngPic(map2, map);
            call1.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    imgEdit.setEnabled(true);
                    if (response.isSuccessful()) {
                        try {
                            // a numeric message is an error code, anything else is the new image path
                            Integer.parseInt(response.body().getMessage());
                            ShowMessage.MessageShow(getApplicationContext(), response.body().getMessage(), 0);
                            progressBar.setVisibility(View.INVISIBLE);
                        } catch (Exception e) {
                            // This branch leaves progressBar visible; ClearGlide hides it after
                            // clearing the disk cache, so the next load fetches the new image.
                            userInfo.setImg(response.body().getMessage());
                            new ClearGlide().execute("");
                        }
                    } else {
                        // An HTTP error shows its status code; for example, a 500 reply shows the
                        // error text followed by 500.
                        progressBar.setVisibility(View.INVISIBLE);
                        ShowMessage.MessageShow(getApplicationContext(), "  خطا  " + response.code(), 0);
                    }
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    progressBar.setVisibility(View.INVISIBLE);
                    imgEdit.setEnabled(true);
                    // Reloading from userInfo replaces the local cropped preview with the last
                    // image the server accepted.
                    Glide.with(getApplicationContext()).load(userInfo.getBaseUrl() + userInfo.getImg()).error(R.mipmap.visitorss).into(img);
                    ShowMessage.MessageShow(getApplicationContext(), t.getMessage(), 0);
                }
            });

        } catch (Exception e) {
            // Reached for errors thrown while building or enqueuing the request; network failures
            // go to onFailure instead.
            progressBar.setVisibility(View.INVISIBLE);
            imgEdit.setEnabled(true);
            ShowMessage.MessageShow(getApplicationContext(), "  خطا  ", 0);
        }
    }

    /**
     * Sends the new password, passed through PersianNumber.ChangeToEnglish, with the user's token
     * and id; imgEdit is disabled for the duration, as during an upload.
     */
    private void ChangePass() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            imgEdit.setEnabled(false);
            String text = PersianNumber.ChangeToEnglish(txt_pass.getText().toString());

            APIInterface apiInterface = APIClient.GetClient().create(APIInterface.class);
            Call<Message> call1 = apiInterface.chngPass(userInfo.getToken(), userInfo.getId(), text);
            call1.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    progressBar.setVisibility(View.INVISIBLE);
                    imgEdit.setEnabled(true);
                    if (response.isSuccessful()) {
                        // Only a message of exactly 200 counts as success: the user is sent to
                        // ActivityLogin and this activity finishes, so they must sign in again
                        // with the new password. Any other message is shown as is, and a non-2xx
                        // response only resets the progress bar and imgEdit.
                        if (response.body().getMessage().equals("200")) {
                            ShowMessage.MessageShow(getApplicationContext(), "کذرواژه تغییر کرد لطفا دوباره وارد شوید.", 1);
                            Intent intent = new Intent(getApplicationContext(), ActivityLogin.class);
                            startActivity(intent);
                            finish();
                        } else {
                            ShowMessage.MessageShow(getApplicationContext(), response.body().getMessage(), 0);
                        }

                    }
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    progressBar.setVisibility(View.INVISIBLE);
                    imgEdit.setEnabled(true);
                    // As in ChangePicture, the photo is reloaded from userInfo when the call
                    // fails.
                    Glide.with(getApplicationContext()).load(userInfo.getBaseUrl() + userInfo.getImg()).error(R.mipmap.visitorss).into(img);
                    ShowMessage.MessageShow(getApplicationContext(), t.getMessage(), 0);
                }
            });
        } catch (Exception e) {
            progressBar.setVisibility(View.INVISIBLE);
            imgEdit.setEnabled(true);
            ShowMessage.MessageShow(getApplicationContext(), "  خطا  ", 0);
        }
    }

    /**
     * Clears Glide's disk cache off the main thread, since Glide requires that call on a
     * background thread, then hides progressBar on the main thread. The other hooks do nothing.
     */
    private class ClearGlide extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected String doInBackground(String... params) {
            Glide.get(getApplicationContext()).clearDiskCache();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the bottom navigation when the broadcast's what extra equals hide, and shows it for
     * any other value.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("what").equals("hide"))
                navigationView.setVisibility(View.GONE);
            else
                navigationView.setVisibility(View.VISIBLE);
        }
    };

}
