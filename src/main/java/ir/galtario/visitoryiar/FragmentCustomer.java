/*
 * Shows one customer's details, account balance and order history, and lets the user start a
 * visit, open payment, factors or the map, and replace the customer's picture. onCreateView reads
 * the arguments, hides the host navigation with a local broadcast, wires the views and calls
 * GetCustomer. When GetCustomer gets a "200" response it fills the labels, sets HavCus and chains
 * GetCustomerOrders. HavCus gates the action buttons. The picture change runs as a chain: onClick
 * checks permissions and opens the gallery, onActivityResult checks the image and crops it,
 * compresses the crop, and ChangePicture uploads it.
 */
package ir.galtario.visitoryiar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ebanx.swipebtn.OnActiveListener;
import com.ebanx.swipebtn.SwipeButton;
import com.soundcloud.android.crop.Crop;

import ir.galtario.visitoryiar.adaptor.AdapterCustomerOrders;
import ir.galtario.visitoryiar.model.Customer;
import ir.galtario.visitoryiar.model.CustomerOrder;
import ir.galtario.visitoryiar.model.CustomerOrders;
import ir.galtario.visitoryiar.model.Message;
import ir.galtario.visitoryiar.myClasses.MyDate;
import ir.galtario.visitoryiar.myClasses.PriceDecor;
import ir.galtario.visitoryiar.myClasses.Print;
import ir.galtario.visitoryiar.myClasses.ShowMessage;
import ir.galtario.visitoryiar.webService.APIClient;
import ir.galtario.visitoryiar.webService.APIInterface;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Serves as its own click listener only for the image-edit icon; every other control gets an
 * anonymous listener inside onCreateView.
 */
public class FragmentCustomer extends Fragment implements View.OnClickListener {
    AdapterCustomerOrders mAdapter;
    /**
     * Holds "0" when the customer is not blacklisted; any other value shows the blacklist label
     * and hides the visit swipe button.
     */
    String blklst;
    TextView shname, acc, etebar,lastorder,mobile,
            lastvisit,adress,name, phone,state,
            txtblack;
    Button ShowOnMap, Pay, Factors;
    Customer mycus;
    RecyclerView myrec;
    ImageView img,btnmore,imgEdit;
    ProgressBar progressBar,myprogressBar;
    /**
     * rid starts at "0" but onCreateView always overwrites it with the argument value.
     */
    String cusid,rid = "0",cusname;
    List<CustomerOrder> myOrders;
    SwipeButton btn_visite;
    SwipeRefreshLayout pullToRefresh;
    ConstraintLayout cnlay;
    CardView cardinfo;
    LinearLayout layinfo;
    ScrollView scrlview;
    /**
     * Holds 1 while the info panel is expanded and 0 while it is collapsed; only the btnmore
     * listener flips it.
     */
    int infoPanelShown=1;
    /**
     * Request code for the gallery pick; onActivityResult routes on it.
     */
    static final int IMG_GALLERY = 10;
    /**
     * Stays empty until a crop result arrives; ChangePicture attaches a file part only when it has
     * been set.
     */
    String imagePath="";
    /**
     * Server-relative path of the image shown before an upload, used to restore the view when the
     * upload is rejected or fails.
     */
    String curImg;
    /**
     * Request code for the crop screen, passed to Crop and matched in onActivityResult.
     */
    static final int IMG_CROP1 = 15;
    /**
     * False until GetCustomer gets a "200" response, and reset at the start of every reload. The
     * Pay, map, factors and visit actions check it because they read mycus or cusname.
     */
    boolean HavCus=false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer, container, false);
        // The arguments must contain cusid, rid and blklst; blklst is later called with equals, so
        // a missing value throws there.
        cusid = getArguments().getString("cusid");
        rid = getArguments().getString("rid");
        blklst=getArguments().getString("blklst");

        // Asks the host to hide its navigation while this screen is up; onDestroy sends the
        // matching "show" message.
        Intent in2 = new Intent("navigation-message");
        in2.putExtra("what", "hide");
        // Registered on the context for global "loc" broadcasts and unregistered in onDestroyView,
        // so each created view is paired with one unregister.
        getContext().registerReceiver(broadcastReceiver, new IntentFilter("loc"));
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(in2);

        ShowOnMap = (Button) view.findViewById(R.id.showOnMap);
        Pay = (Button) view.findViewById(R.id.cash);
        Factors = (Button) view.findViewById(R.id.factors);
        myrec = (RecyclerView)view.findViewById(R.id.myrecycler);
        scrlview=(ScrollView) view.findViewById(R.id.scrollView2);
        layinfo=(LinearLayout)view.findViewById(R.id.layinfo);
        cardinfo=(CardView) view.findViewById(R.id.cardinfo);
        shname = (TextView) view.findViewById(R.id.shopname);
        acc = (TextView) view.findViewById(R.id.accont);
        state = (TextView) view.findViewById(R.id.state);
        etebar = (TextView)view.findViewById(R.id.limit);
        name = (TextView) view.findViewById(R.id.name);
        cnlay= view.findViewById(R.id.cnlay);
        phone = (TextView)view.findViewById(R.id.phone);
        mobile = (TextView) view.findViewById(R.id.mobile);
        adress = (TextView)view.findViewById(R.id.address);
        txtblack = (TextView) view.findViewById(R.id.blaclist);
        btnmore= (ImageView) view.findViewById(R.id.btnmore);
        lastvisit = (TextView) view.findViewById(R.id.lastvisit);
        lastorder = (TextView) view.findViewById(R.id.lastorder);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        myprogressBar = (ProgressBar) view.findViewById(R.id.myprogressBar);
        img= (ImageView)view.findViewById(R.id.img);
        pullToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.pullToRefresh);
        btn_visite = (SwipeButton) view.findViewById(R.id.btn_visit);
        imgEdit=(ImageView)view.findViewById(R.id.editimg);
        // Balance, state, credit limit and the factors button appear only when userInfo.getHoloo()
        // returns 1; otherwise they are removed from layout with GONE.
        if (userInfo.getHoloo()==1){
            state.setVisibility(View.VISIBLE);
            acc.setVisibility(View.VISIBLE);
            etebar.setVisibility(View.VISIBLE);
            Factors.setVisibility(View.VISIBLE);
        }else {
            Factors.setVisibility(View.GONE);
            state.setVisibility(View.GONE);
            acc.setVisibility(View.GONE);
            etebar.setVisibility(View.GONE);
        }

        imgEdit.setOnClickListener(this);
        if(blklst.equals("0"))
        {
            txtblack.setVisibility(View.GONE);
            btn_visite.setVisibility(View.VISIBLE);
        }
        else {
            txtblack.setVisibility(View.VISIBLE);
            btn_visite.setVisibility(View.GONE);
        }
        // The refresh spinner stops right away because GetCustomer only enqueues the request; it
        // does not wait for the response.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GetCustomer();
                pullToRefresh.setRefreshing(false);
            }
        });
        // First load. Until it succeeds, HavCus stays false and the buttons below do nothing.
        GetCustomer();

        // Passes the name stored by GetCustomer and the id from the arguments to the payment
        // screen.
        Pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(HavCus) {
                    Intent in3 = new Intent(getContext(), ActivityPayment.class);
                    in3.putExtra("cusname", cusname);
                    in3.putExtra("cus",cusid);
                    startActivity(in3);
                }
            }
        });
        // Sends name, coordinates and id from the loaded customer object. The "loc" receiver may
        // have updated the coordinates since the load.
        ShowOnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(HavCus) {
                    Intent in2 = new Intent(getContext(), ActivitySeeOnMap.class);
                    in2.putExtra("name", mycus.getCName());
                    in2.putExtra("lat", mycus.getLat());
                    in2.putExtra("lng", mycus.getLng());
                    in2.putExtra("id", mycus.getId());
                    startActivity(in2);
                }
            }
        });

        // Uses the loaded customer's CId, not the cusid argument, to identify the customer on the
        // factors screen.
        Factors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(HavCus) {
                    Intent in3 = new Intent(getContext(), ActivityCustomerFactors.class);
                    in3.putExtra("customer", mycus.getCName());
                    in3.putExtra("CID", mycus.getCId());
                    startActivity(in3);
                }
            }
        });
        // Starts a visit only after the location checks pass. When neither fine nor coarse
        // location is granted, it requests both with code 101 and returns, so the user has to
        // swipe again after granting.
        btn_visite.setOnActiveListener(new OnActiveListener() {
            @Override
            public void onActive() {
                if(HavCus) {
                    try {
                        if (ActivityCompat.checkSelfPermission(getContext(),
                                ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(getContext(),
                                ACCESS_COARSE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, 101);
                        } else {
                            // Only the GPS provider is checked. If it is off, a dialog that cannot
                            // be cancelled shows a notice with one button that just closes it.
                            LocationManager mlc = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                            boolean enabled = mlc.isProviderEnabled(LocationManager.GPS_PROVIDER);
                            if (!enabled) {
                                new AlertDialog.Builder(getContext())
                                        .setCancelable(false)
                                        .setMessage("برای ویزیت کردن باید موقیت مکانی خود را روشن کنید.")
                                        // Specifying a listener allows you to take an action before dismissing the dialog.
                                        // The dialog is automatically dismissed when a dialog button is clicked.
                                        .setPositiveButton("متوجه شدم", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        })
                                        .create().show();
                            } else {

                                // Starts ServiceLocation and resets the shared Order coordinates
                                // to "0.0" before ActivityVisit opens. Request code 1 lets
                                // onActivityResult reload the customer when the visit returns OK.
                                Intent myIn = new Intent(getContext(), ActivityVisit.class);
                                myIn.putExtra("cid", cusid);
                                Intent startServiceIntent = new Intent(getContext(), ServiceLocation.class);
                                getContext().startService(startServiceIntent);
                                Order.setoLat("0.0");
                                Order.setoLng("0.0");
                                startActivityForResult(myIn, 1);


                            }
                        }
                    } catch (Exception ex) {
                        // Any exception in the permission, location or launch steps ends here with
                        // a generic error message.
                        ShowMessage.MessageShow(getContext(), "خطا لطفا بعدا امتحان کنید", 0);

                    }
                }
            }
        });

        // Toggles the info panel and loads fresh animations on every click, choosing the direction
        // from infoPanelShown.
        btnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Animation slideUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
                    Animation slideDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);

                    Animation slideUpAnimation2 = AnimationUtils.loadAnimation(getContext(), R.anim.recslide_up);
                    Animation slideDownAnimation2 = AnimationUtils.loadAnimation(getContext(), R.anim.recslide_down);

                    // Collapse path: layinfo slides up and is set to GONE 200 ms later so the
                    // slide can play first. The card and list slide up together, and the arrow is
                    // mirrored with scaleY -1.
                    if (infoPanelShown == 1) {
                        infoPanelShown = 0;

                        layinfo.startAnimation(slideUpAnimation);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layinfo.setVisibility(View.GONE);
                            }
                        }, 200);

                        cardinfo.startAnimation(slideUpAnimation2);
                        myrec.startAnimation(slideUpAnimation2);
                        btnmore.setScaleY(-1);

                    } else if (infoPanelShown == 0) {
                        infoPanelShown = 1;

                        layinfo.startAnimation(slideDownAnimation);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layinfo.setVisibility(View.VISIBLE);
                            }
                        }, 200);

                        cardinfo.startAnimation(slideDownAnimation2);
                        myrec.startAnimation(slideDownAnimation2);
                        btnmore.setScaleY(1);
                    }
            }
        });
        return view;
    }
    /**
     * Copies the lat and lng extras of a "loc" broadcast into mycus and relays a local
     * "update-message". It reads mycus, so it relies on a customer having been loaded.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mycus.setLat(intent.getStringExtra("lat"));
            mycus.setLng(intent.getStringExtra("lng"));
            Intent intent1 = new Intent("update-message");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent1);
        }
    };
/**
 * Loads the customer asynchronously. Success needs both an HTTP success and a body success code of
 * "200"; any other result leaves HavCus false, so the action buttons stay inert.
 */
private void GetCustomer() {
    try {
        HavCus=false;
        APIInterface apiInterface = APIClient.GetClient().create(APIInterface.class);
        Call<Customer> call = apiInterface.getCustomer(userInfo.getToken(), cusid);
        call.enqueue(new Callback<Customer>() {
            @Override
            public void onResponse(Call<Customer> call, Response<Customer> response) {

                if (response.isSuccessful()) {

                    mycus = response.body();
                    // cusname is stored before GetCustomerOrders is called, because that call's
                    // callback passes cusname to the new adapter.
                    if (mycus.getSuccess().equals("200")) {
                        Order.setCusname(mycus.getCName());
                        cusname = mycus.getCName();
                        GetCustomerOrders();

                        shname.setText("فروشگاه: " + mycus.getShopName());
                        name.setText(mycus.getCName());
                        phone.setText("تلفن: " + mycus.getPhone());
                        mobile.setText("موبایل: " + mycus.getMobile());
                        adress.setText("آدرس: " + mycus.getAddress());
                        lastvisit .setText("آخرین ویزیت: "+mycus.getLastVisit());
                        lastorder.setText("آخرین سفارش: "+mycus.getLastOrder());
                        HavCus=true;
                        // The balance string is parsed to pick the state. Unparseable text leaves
                        // acc1 at 0, so the view shows "0" with the neutral "--" state.
                        double acc1 = 0;

                        try {
                            acc1 = Double.parseDouble(mycus.getCAcc());
                        } catch (Exception ex) {

                        }

                        if (acc1 == 0) {
                            acc.setText("0");
                            state.setText("وضعیت: --");
                            state.setTextColor(getResources().getColor(R.color.colorTitle));
                        } else if (acc1 > 0) {
                            acc.setText(PriceDecor.progress(mycus.getCAcc()) + " " +  userInfo.getUnit());
                            state.setText("وضعیت: بدهکار");
                            state.setTextColor(getResources().getColor(R.color.colorAccent));
                        } else if (acc1 < 0) {
                            String tmpac1=mycus.getCAcc().replace("-","");
                           acc.setText(PriceDecor.progress(tmpac1) + " " +  userInfo.getUnit());
                            state.setText("وضعیت: بستانکار");
                            state.setTextColor(getResources().getColor(R.color.colorPrimary));
                        }
                        etebar.setText("حد اعتبار: " +
                               PriceDecor.progress(mycus.getCEtebar())+" "+ userInfo.getUnit());

                        // A plain string comparison with today's Shamsi date; when they match, the
                        // date is replaced by the word for today. The server's date format must
                        // match MyDate's exactly.
                        if (mycus.getLastVisit().equals(MyDate.getCurrentShamsidate())){
                            lastvisit.setText("آخرین ویزیت: امروز");
                        }
                        if (mycus.getLastOrder().equals(MyDate.getCurrentShamsidate())){
                            lastorder.setText("آخرین سفارش: امروز");
                        }
                        // Remembered so that ChangePicture can reload this image if an upload
                        // fails.
                        curImg=mycus.getImg();
                        // The image loads only for a non-null, non-empty path. The base URL is
                        // prefixed and the default customer drawable is the fallback on error.
                        if (mycus.getImg() != null && !mycus.getImg().equals("")) {
                            Glide.with(getContext())
                                    .load( userInfo.getBaseUrl()+ mycus.getImg())
                                    .error(R.mipmap.customerss)
                                    .into(img);
                        }


                    } else {
                        // For a non-"200" body, the error message is prefixed with the returned
                        // code.
                        ShowMessage.MessageShow(getContext(), response.body().getSuccess() + "خطایی رخ داده لطفا بعدا امتحان کنید...", 0);
                    }

                }
            }

            @Override
            public void onFailure(Call<Customer> call, Throwable t) {

                // Any transport failure is reported as having no internet connection.
                ShowMessage.MessageShow(getContext(), "  ظاهرا به اینترنت متصل نیستید  ", 0);

            }
        });
    } catch (Exception ex) {

        ShowMessage.MessageShow(getContext(), "  خطا  " + ex.getMessage(), 0);

    }
}
    /**
     * Fetches this user's orders for the customer and shows the progress bar until the callback
     * runs. Every success builds a new adapter and layout manager instead of updating the old
     * ones.
     */
    private void GetCustomerOrders() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            APIInterface apiInterface = APIClient.GetClient().create(APIInterface.class);
            Call<CustomerOrders> call = apiInterface.getCustomerOrders(userInfo.getToken(), userInfo.getId(), cusid);
            call.enqueue(new Callback<CustomerOrders>() {
                @Override
                public void onResponse(Call<CustomerOrders> call, Response<CustomerOrders> response) {
                    // The bar is hidden before the status check. An unsuccessful HTTP status
                    // therefore only hides the bar and shows no message.
                    progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess().equals("200")) {

                            // Empties the previous list object before the field is pointed at the
                            // newly returned list.
                            if (myOrders != null)
                                myOrders.clear();
                            myOrders = response.body().getOrders();
                            mAdapter = new AdapterCustomerOrders(myOrders, getContext(), cusname);
                            myrec.setLayoutManager(new LinearLayoutManager(getContext()));
                            myrec.setAdapter(mAdapter);
                        } else {
                            ShowMessage.MessageShow(getContext(), "خطایی رخ داده لطفا بعدا امتحان کنید...", 0);
                        }

                    }
                }

                @Override
                public void onFailure(Call<CustomerOrders> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    ShowMessage.MessageShow(getContext(), "  ظاهرا به اینترنت متصل نیستید  ", 0);

                }
            });
        } catch (Exception ex) {
            progressBar.setVisibility(View.GONE);
            ShowMessage.MessageShow(getContext(), "  خطا  " + ex.getMessage(), 0);

        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView.
        getContext().unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the host navigation that onCreateView hid.
        Intent in2 = new Intent("navigation-message");
        in2.putExtra("what", "show");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(in2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles three request codes: 1 for a visit, IMG_GALLERY for a picked image and IMG_CROP1
        // for a finished crop.
        switch (requestCode) {
            case 1:
                // A completed visit reloads the customer, so the last-visit date refreshes, and
                // tells other screens to update.
                if (resultCode == Activity.RESULT_OK) {
                    GetCustomer();
                    Intent intent = new Intent("update-message");
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
                break;
            case IMG_GALLERY: // IMG_GALLERY Start
                if (resultCode == Activity.RESULT_OK) {
                    // Turns the picked content URI into a file path through the MediaStore DATA
                    // column, reading the first row of the cursor.
                    Uri imageUri = data.getData();
                    String[] projection = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContext().getContentResolver().query(imageUri, projection, null, null, null);

                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    final String picturePath = cursor.getString(columnIndex);
                    cursor.close();

                    // Decodes the whole file just to check its size. An image is rejected when
                    // decoding fails or either side is under 350 px, so a 400×300 photo fails on
                    // its height of 300.
                    Bitmap checkImgBitmap = BitmapFactory.decodeFile(picturePath);
                    if (checkImgBitmap == null || checkImgBitmap.getHeight() < 350 || checkImgBitmap.getWidth() < 350) {
                        Toast.makeText(getContext(), "عکس انتخاب شده کیفیت لازم را دارا نیست.", Toast.LENGTH_LONG).show();

                    } else {
                        // Accepted images go to an 18:10 crop written to "cropped" in the cache
                        // directory; the result comes back as IMG_CROP1.
                        Crop.of(imageUri, Uri.fromFile(new File(getContext().getCacheDir(), "cropped"))).withAspect(18, 10).start(getContext(), this, IMG_CROP1);
                    }

                }// IMG_GALLERY  Finished
                break;
            case IMG_CROP1:
                if (resultCode == Activity.RESULT_OK) {
                    // The cropped file is compressed by Print.compressImage, and the returned path
                    // replaces imagePath. It is shown at once as a preview before the upload in
                    // ChangePicture confirms it.
                    Uri gallery = Crop.getOutput(data);
                    imagePath = gallery.getPath();
                    imagePath = Print.compressImage(imagePath);
                    Bitmap photo = BitmapFactory.decodeFile(imagePath);
                    img.setImageBitmap(photo);
                    myprogressBar.setVisibility(View.VISIBLE);
                    ChangePicture();
                }
                break;
        }

        // The superclass is called after the local handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onClick(View v) {
        // Only the edit-image icon is handled. READ and WRITE storage permissions are requested
        // separately with codes 106 and 107, and the gallery opens only once both are granted, so
        // the user may need up to three taps.
        int id = v.getId();
        if (id == R.id.editimg) {
            if (ActivityCompat.checkSelfPermission(getContext(), READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{READ_EXTERNAL_STORAGE}, 106);
            } else if (ActivityCompat.checkSelfPermission(getContext(), WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{WRITE_EXTERNAL_STORAGE}, 107);
            } else {
                // Opens the picker on external image content; the result comes back under
                // IMG_GALLERY.
                Intent gallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(gallery, IMG_GALLERY);
            }

        }
    }
    /**
     * Clears Glide's disk cache in doInBackground, off the main thread as Glide requires, so the
     * restored image is fetched again instead of served from cache. Afterwards it hides
     * progressBar.
     */
    private class ClearGlide extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {}
        @Override
        protected String doInBackground(String... params) {
            Glide.get(getContext()).clearDiskCache();
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... progress) {}

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Uploads the cropped image as multipart. imgEdit stays disabled until a callback or the catch
     * block re-enables it, which prevents overlapping uploads.
     */
    private void ChangePicture() {
        try {
            myprogressBar.setVisibility(View.VISIBLE);
            imgEdit.setEnabled(false);
            Map<String, RequestBody> map = new HashMap<>();

            // The user id, token and customer id are sent as plain string fields under these keys.
            Map<String, String> maps = new HashMap<>();
            maps.put("an1d", userInfo.getId());
            maps.put("nekot", userInfo.getToken());
            maps.put("cusid", cusid);

            if (imagePath != "") {
                File file = new File(imagePath);
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                // The map key carries the filename after the part name, so Retrofit writes a
                // Content-Disposition with a filename for the image part.
                map.put("image\";" + "filename=\"" + file.getName(), requestBody);
            }

            APIInterface apiInterface = APIClient.GetClient().create(APIInterface.class);
            Call<Message> call = apiInterface.chngCusPic(maps, map);

            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    myprogressBar.setVisibility(View.INVISIBLE);
                    imgEdit.setEnabled(true);
                    if (response.isSuccessful()) {
                        // Success is signalled by the message "200". Any other message reverts the
                        // preview to curImg, shows the server's message and clears Glide's disk
                        // cache.
                        if (response.body().getMessage().equals("200")) {
                            ShowMessage.MessageShow(getContext(), "تصویر مشتری عوض شد.", 1);
                        } else {
                            Glide.with(getContext())
                                    .load( userInfo.getBaseUrl()+ curImg)
                                    .error(R.mipmap.customerss)
                                    .into(img);
                            ShowMessage.MessageShow(getContext(), response.body().getMessage(), 0);

                            new ClearGlide().execute("");
                        }
                    }

                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    // On a transport failure the previous image is restored, with the pin drawable
                    // as the error fallback here, and the throwable's message is shown.
                    myprogressBar.setVisibility(View.INVISIBLE);
                    imgEdit.setEnabled(true);
                    Glide.with(getContext())
                            .load( userInfo.getBaseUrl()+ curImg)
                            .error(R.mipmap.customer_pin)
                            .into(img);
                    ShowMessage.MessageShow(getContext(), t.getMessage(), 0);
                }
            });


        } catch (Exception e) {
            // Any exception while building or sending the request hides the spinner and re-enables
            // editing.
            myprogressBar.setVisibility(View.INVISIBLE);
            imgEdit.setEnabled(true);
            ShowMessage.MessageShow(getContext(), "  خطا  ", 0);
        }

    }
}
