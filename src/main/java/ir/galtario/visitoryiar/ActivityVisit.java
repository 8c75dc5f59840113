/*
 * Runs a customer visit screen: it reports the visit to the server, downloads the product list and
 * the category tree, and lets the user filter, browse and add products to the shared static Order.
 * Products pass through three lists: myproducts holds everything the server returned,
 * catedProducts holds the subset picked by the category spinners, and serchproducts holds the part
 * of that subset matching the search text and stock switch. serchproducts is what each new
 * AdapterProducts displays. Most controls exist twice: a plain set for the vertical list (vi 0)
 * and a set suffixed 1 for the horizontal paged list (vi 1), and the mode-switch handlers copy
 * state between the twins. Quantity edits and image taps come back as local broadcasts, which this
 * activity applies to serchproducts and myproducts before refreshing the totals from Order.
 */
package ir.galtario.visitoryiar;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.jsibbold.zoomage.ZoomageView;

import ir.galtario.visitoryiar.adaptor.AdapterProducts;
import ir.galtario.visitoryiar.model.Cate;
import ir.galtario.visitoryiar.model.Catgoryone;
import ir.galtario.visitoryiar.model.Catgorytwo;
import ir.galtario.visitoryiar.model.Message;
import ir.galtario.visitoryiar.model.Procucts;
import ir.galtario.visitoryiar.model.Product;
import ir.galtario.visitoryiar.myClasses.MyDate;
import ir.galtario.visitoryiar.myClasses.PriceDecor;
import ir.galtario.visitoryiar.myClasses.ShowMessage;
import ir.galtario.visitoryiar.webService.APIClient;
import ir.galtario.visitoryiar.webService.APIInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the category, confirm and scan buttons of both control sets
 * share the single onClick switch below; the other buttons get their own anonymous listeners.
 */
public class ActivityVisit extends AppCompatActivity implements View.OnClickListener {

    RecyclerView myrec;
    AdapterProducts mAdapter;
    ImageButton btnSave, btnSave1, btnView, btnView1, btnsrch, btnclsesrch, btnBack, btnScan, btnScan1, btnZoomClose;
    ImageButton btnsrch1, btnclsesrch1, btnBack1, btnCloseCate, btnCloseCate1, btncat, btncat1, btnOkCate, btnOkCate1,btnRotate;
    TextView number, total, txtcount, txtcount1, number1, total1, txtNotif, txtNotif1, txtcat, txtcat1;
    Switch mojud, mojud1;
    ProgressBar progressBar;
    LinearLayout menu, menu1, totte, totte1, laysrch, laysrch1, laycat, laycat1, layCatInfo, layCatInfo1;
    EditText txtsrch, txtsrch1;
    MaterialSpinner spinCat1, spinCat2, spinCat11, spinCat21;
    /**
     * Full product list from the last successful GetProducts response; category filtering always
     * starts from it, and broadcast edits are copied into it by id.
     */
    List<Product> myproducts;
    /**
     * List currently handed to the adapter; the positions carried by broadcasts (i, index, j) are
     * positions in this list, not in myproducts.
     */
    List<Product> serchproducts;
    /**
     * Category-filtered subset; the search watcher and the stock switches read from it, so it is
     * null until the product response arrives.
     */
    List<Product> catedProducts;
    /**
     * Second-level categories under the chosen first-level one, with a synthetic first entry of id
     * "0" so its index lines up with the position in spinCat2 and spinCat21.
     */
    List<Catgorytwo> catefilter;
    /**
     * First-level categories from GetCategorys with entries of id "0" dropped; spinner position p
     * maps to cats1 index p - 1 because position 0 is the all entry.
     */
    List<Catgoryone> cats1;
    List<Catgorytwo> cats2;
    /**
     * Customer id read from the launching intent's cid extra; it is sent with the visit update and
     * stored on Order.
     */
    String cid = "";
    /**
     * Display mode passed to every AdapterProducts: 0 for the vertical list with the plain
     * controls, 1 for the horizontal paged list with the 1-suffixed controls.
     */
    int vi = 0;
    ZoomageView imageZoom;
    ConstraintLayout imageview;
    /**
     * Attached only in horizontal mode so the list snaps one item at a time; detached with null
     * when returning to vertical.
     */
    SnapHelper snapHelper = new PagerSnapHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_visit);
        getSupportActionBar().hide();

        myrec = (RecyclerView) findViewById(R.id.myrecycler);
        btnSave = (ImageButton) findViewById(R.id.save);
        btnSave1 = (ImageButton) findViewById(R.id.save1);
        // Puts focus on the save button rather than on a search field; onTouchEvent does the same
        // on every touch.
        btnSave.requestFocus();
        number = (TextView) findViewById(R.id.number);
        total = (TextView) findViewById(R.id.total);
        txtcount = (TextView) findViewById(R.id.txtcount);
        txtcount1 = (TextView) findViewById(R.id.txtcount1);
        menu = (LinearLayout) findViewById(R.id.menu);
        menu1 = (LinearLayout) findViewById(R.id.menu1);
        number1 = (TextView) findViewById(R.id.number1);
        total1 = (TextView) findViewById(R.id.total1);
        mojud = (Switch) findViewById(R.id.mojud);
        mojud1 = (Switch) findViewById(R.id.mojud1);
        btnView = (ImageButton) findViewById(R.id.btnView);
        btnView1 = (ImageButton) findViewById(R.id.btnView1);
        totte = (LinearLayout) findViewById(R.id.totte);
        totte1 = (LinearLayout) findViewById(R.id.totte1);
        progressBar = findViewById(R.id.progressBar);
        txtNotif = (TextView) findViewById(R.id.txtnotif);
        txtNotif1 = (TextView) findViewById(R.id.txtnotif1);
        txtsrch = (EditText) findViewById(R.id.txtsrch);
        txtsrch1 = (EditText) findViewById(R.id.txtsrch1);
        laysrch = (LinearLayout) findViewById(R.id.laysrch);
        laysrch1 = (LinearLayout) findViewById(R.id.laysrch1);
        btnsrch = (ImageButton) findViewById(R.id.btnsrch);
        btnsrch1 = (ImageButton) findViewById(R.id.btnsrch1);
        btnclsesrch = (ImageButton) findViewById(R.id.btncloseserch);
        btnclsesrch1 = (ImageButton) findViewById(R.id.btncloseserch1);
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnBack1 = (ImageButton) findViewById(R.id.btnBack1);
        btnRotate = (ImageButton) findViewById(R.id.btnRotate);
        btnScan = (ImageButton) findViewById(R.id.scan);
        btnScan1 = (ImageButton) findViewById(R.id.scan1);
        imageZoom = (ZoomageView) findViewById(R.id.myZoomageView);
        imageview = (ConstraintLayout) findViewById(R.id.imageview);
        btnZoomClose = (ImageButton) findViewById(R.id.zoomclose);
        btncat = (ImageButton) findViewById(R.id.btnCategory);
        btncat1 = (ImageButton) findViewById(R.id.btnCategory1);
        btnCloseCate = (ImageButton) findViewById(R.id.btnCloseCate);
        btnCloseCate1 = (ImageButton) findViewById(R.id.btnCloseCate1);
        btnOkCate = (ImageButton) findViewById(R.id.btnOkCate);
        btnOkCate1 = (ImageButton) findViewById(R.id.btnOkCate1);
        laycat = (LinearLayout) findViewById(R.id.lay_cat);
        laycat1 = (LinearLayout) findViewById(R.id.lay_cat1);
        spinCat1 = (MaterialSpinner) findViewById(R.id.spinnerCat1);
        spinCat2 = (MaterialSpinner) findViewById(R.id.spinnerCat2);
        spinCat11 = (MaterialSpinner) findViewById(R.id.spinnerCat11);
        spinCat21 = (MaterialSpinner) findViewById(R.id.spinnerCat21);
        layCatInfo = (LinearLayout) findViewById(R.id.lay_catinfo);
        layCatInfo1 = (LinearLayout) findViewById(R.id.lay_catinfo1);
        txtcat = (TextView) findViewById(R.id.txtcatinfo);
        txtcat1 = (TextView) findViewById(R.id.txtcatinfo1);
        // The category caption rows stay hidden until Categor applies a first-level category other
        // than all.
        layCatInfo.setVisibility(View.GONE);
        layCatInfo1.setVisibility(View.GONE);

        btncat.setOnClickListener(this);
        btncat1.setOnClickListener(this);
        btnCloseCate.setOnClickListener(this);
        btnCloseCate1.setOnClickListener(this);
        btnScan.setOnClickListener(this);
        btnScan1.setOnClickListener(this);
        btnOkCate.setOnClickListener(this);
        btnOkCate1.setOnClickListener(this);

        // The zoomed image overlay starts hidden and is shown only by a showimage-message
        // broadcast.
        imageview.setVisibility(View.GONE);

        // When getCanman() is 1, both stock switches are locked, and GetProducts leaves the full
        // list visible; with 0, GetProducts instead turns them on and filters to stocked items.
        if (userInfo.getCanman() == 1){
            mojud.setEnabled(false);
            mojud1.setEnabled(false);
        }

        catefilter=new ArrayList<>();
        cid = getIntent().getStringExtra("cid");
        // Both calls are asynchronous, so until the product response arrives catedProducts and
        // serchproducts are still null.
        setVisit();
        GetProducts();

        // Rebuilds catefilter and the items of both second-level spinners, and mirrors the choice
        // to spinCat11. Example: with cats1 holding A (id 3) and B (id 5), the items are all, A,
        // B; choosing position 2 reads cats1[1], id 5, and appends every cats2 entry whose
        // getCat() is "5" after the id 0 entry.
        spinCat1.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                // Cleared and reseeded on each selection so the synthetic entry always sits at
                // index 0.
                catefilter.clear();
                Catgorytwo c=new Catgorytwo();
                c.setId("0");
                c.setCat("0");
                c.setCat1name("همه");
                catefilter.add(c);
                spinCat11.setSelectedIndex(position);
                // Position 0 is the all entry, which has no children, so both second-level
                // spinners show only that single item.
                if (position==0){
                    spinCat2.setItems("همه");
                    spinCat21.setItems("همه");
                }else {
                    for (int i=0;i<cats2.size();i++){
                        if (cats2.get(i).getCat().equals(cats1.get(position-1).getId())){
                            catefilter.add(cats2.get(i));
                        }
                    }
                    String[] items=new String[catefilter.size()];
                    for (int i=0;i<catefilter.size();i++){
                        items[i]=catefilter.get(i).getCat1name();
                    }
                    spinCat2.setItems(items);
                    spinCat21.setItems(items);
                }
            }
        });
        // Same rebuild as the spinCat1 listener, for the horizontal-mode spinner; it mirrors the
        // choice back to spinCat1, because Categor reads only spinCat1 and spinCat2.
        spinCat11.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                catefilter.clear();
                Catgorytwo c=new Catgorytwo();
                c.setId("0");
                c.setCat("0");
                c.setCat1name("همه");
                catefilter.add(c);
                spinCat1.setSelectedIndex(position);
                if (position==0){
                    spinCat2.setItems("همه");
                    spinCat21.setItems("همه");
                }else {
                    for (int i=0;i<cats2.size();i++){
                        if (cats2.get(i).getCat().equals(cats1.get(position-1).getId())){
                            catefilter.add(cats2.get(i));
                        }
                    }
                    String[] items=new String[catefilter.size()];
                    for (int i=0;i<catefilter.size();i++){
                        items[i]=catefilter.get(i).getCat1name();
                    }
                    spinCat2.setItems(items);
                    spinCat21.setItems(items);
                }
            }
        });
        // Keeps the two second-level spinners on the same index, since Categor reads spinCat2 even
        // when the horizontal controls were used.
        spinCat2.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                spinCat21.setSelectedIndex(position);
            }
        });
        spinCat21.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                spinCat2.setSelectedIndex(position);
            }
        });

        // Prepares the static Order for this visit: setProducts() is called with no argument, then
        // the customer id, the visitor id from userInfo, the current date, and zero price and
        // count are set.
        Order.setProducts();
        Order.setC_id(cid);
        Order.setV_id(userInfo.getId());
        Order.setDate(MyDate.getCurrentShamsidate());
        Order.setPrice("0");
        Order.setNumber("0");
        Order.setCn(getApplicationContext());

        // The category load runs alongside GetProducts, and the two responses can arrive in either
        // order.
        GetCategorys();

        // Initial totals come straight from the freshly reset Order; later updates arrive through
        // mMessageReceiver.
        total.setText("مبلغ کل: "+PriceDecor.progress(Order.getPrice()));
        number.setText("تعداد: "+Order.getProducts().size()+" قلم ");

        total1.setText("مبلغ کل: "+PriceDecor.progress(Order.getPrice()));
        number1.setText("تعداد: "+Order.getProducts().size()+" قلم ");

        // Opening search hides the category panel, so only one of the two panels shows at a time;
        // btnCategory does the reverse in onClick.
        btnsrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                laysrch.setVisibility(View.VISIBLE);
                laycat.setVisibility(View.GONE);
            }
        });
        btnsrch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                laysrch1.setVisibility(View.VISIBLE);
                laycat1.setVisibility(View.GONE);
            }
        });
        btnclsesrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the txtsrch watcher, which restores the unfiltered or
                // stock-only list before the panel is hidden.
                txtsrch.setText("");
                laysrch.setVisibility(View.GONE);
            }
        });
        btnclsesrch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing txtsrch1 forwards an empty string to txtsrch through its watcher, which
                // resets the list.
                txtsrch1.setText("");
                laysrch1.setVisibility(View.GONE);
            }
        });
        btnZoomClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays the shrink animation, then hides the overlay 200 ms later so the animation
                // can run first.
                Animation myAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_imageviewdown);
                imageZoom.startAnimation(myAnimation);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imageview.setVisibility(View.GONE);
                    }
                }, 200);
            }
        });
        // Switches to horizontal mode: vi becomes 1, the 1-suffixed menu takes over, and the state
        // of each panel, the caption and the search text are carried across before the plain ones
        // are hidden.
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                myrec.setLayoutManager(layoutManager);
                vi = 1;
                menu.setVisibility(View.GONE);
                menu1.setVisibility(View.VISIBLE);
                laycat1.setVisibility(laycat.getVisibility());
                laycat.setVisibility(View.GONE);
                laysrch1.setVisibility(laysrch.getVisibility());
                laysrch.setVisibility(View.GONE);
                layCatInfo1.setVisibility(layCatInfo.getVisibility());
                layCatInfo.setVisibility(View.GONE);
                // Copying the text fires txtsrch1's watcher, which writes the same text back into
                // txtsrch and runs the filter once more.
                txtsrch1.setText(txtsrch.getText().toString());
                // A new adapter is needed because the display mode is passed at construction; it
                // reuses the current serchproducts.
                mAdapter = new AdapterProducts(serchproducts, getApplicationContext(), vi);
                myrec.setAdapter(mAdapter);
                snapHelper.attachToRecyclerView(myrec);
                // The image overlay is flipped on both axes in this mode and set back to 1 when
                // leaving it.
                imageview.setScaleX(-1);
                imageview.setScaleY(-1);
                totte.setVisibility(View.VISIBLE);
                totte1.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            }
        });
        // Returns to vertical mode, the reverse of btnView: panel states move back to the plain
        // controls, the snap helper is detached and a vertical layout manager is installed.
        btnView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vi = 0;
                menu.setVisibility(View.VISIBLE);
                menu1.setVisibility(View.GONE);
                laycat.setVisibility(laycat1.getVisibility());
                laycat1.setVisibility(View.GONE);
                laysrch.setVisibility(laysrch1.getVisibility());
                laysrch1.setVisibility(View.GONE);
                layCatInfo.setVisibility(layCatInfo1.getVisibility());
                layCatInfo1.setVisibility(View.GONE);
                mAdapter = new AdapterProducts(serchproducts, getApplicationContext(), vi);
                myrec.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                snapHelper.attachToRecyclerView(null);
                myrec.setAdapter(mAdapter);
                imageview.setScaleX(1);
                imageview.setScaleY(1);
                totte.setVisibility(View.GONE);
                totte1.setVisibility(View.VISIBLE);
            }
        });
        // Main filter: every search and every scan ends here, since txtsrch1 only forwards its
        // text to this field.
        txtsrch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    // With text, a product matches when either search form is found, ignoring
                    // case, in its name, or when the raw text is found in its code; Pattern.quote
                    // makes characters such as . or ( literal. Example: "ab" matches the names
                    // "Tab" and "ABC" and the code "x-ab".
                    if (!txtsrch.getText().toString().equals("") && !txtsrch.getText().toString().equals(null)) {
                        List<Product> mysearchproducts = new ArrayList<>();
                        String srch1=txtsrch.getText().toString();
                        // also match names written with the Arabic yeh
                        String srch2=txtsrch.getText().toString().replace("\u06cc","\u064a");
                        for (int j = 0; j < catedProducts.size(); j++) {
                            if (Pattern.compile(Pattern.quote(srch1), Pattern.CASE_INSENSITIVE).matcher(catedProducts.get(j).getPName()).find() || Pattern.compile(Pattern.quote(srch2), Pattern.CASE_INSENSITIVE).matcher(catedProducts.get(j).getPName()).find() || Pattern.compile(Pattern.quote(srch1), Pattern.CASE_INSENSITIVE).matcher(catedProducts.get(j).getPCode()).find()) {
                                // With the stock switch on, a match is kept only when getStack()
                                // is above 0; a stock of 0 or less drops it.
                                if (mojud.isChecked()) {
                                    if (catedProducts.get(j).getStack()>0) {
                                        mysearchproducts.add(catedProducts.get(j));
                                    }
                                }else {
                                    mysearchproducts.add(catedProducts.get(j));
                                }
                            }
                        }
                        // filtering done here
                        serchproducts = mysearchproducts;
                        mAdapter = new AdapterProducts(serchproducts, getApplicationContext(), vi);
                        myrec.setAdapter(mAdapter); // set filtered list
                    } else {
                        if (mojud.isChecked()) {
                            List<Product> mysearchproducts = new ArrayList<>();
                            for (int j = 0; j < catedProducts.size(); j++) {
                                if (catedProducts.get(j).getStack()>0) {
                                    mysearchproducts.add(catedProducts.get(j));
                                }
                            }
                            // filtering done here
                            serchproducts = mysearchproducts;
                            mAdapter = new AdapterProducts(serchproducts, getApplicationContext(), vi);
                            myrec.setAdapter(mAdapter); // set filtered list
                        }else {
                            // Assigns the same list object, so no copy is made.
                            serchproducts = catedProducts;
                            mAdapter = new AdapterProducts(serchproducts, getApplicationContext(), vi);
                            myrec.setAdapter(mAdapter); // set filtered list
                        }
                    }
                }
                catch (Exception e){}
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        txtsrch1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Forwards every edit to txtsrch, whose watcher does the filtering; both fields
                // then hold the same text.
                txtsrch.setText(txtsrch1.getText().toString());
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Reapplies the filter when the stock switch is tapped and sets mojud1 to match, so both
        // modes agree. With search text, a product is kept when its name contains the text under
        // String.contains, so case matters.
        mojud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!txtsrch.getText().toString().equals("") && !txtsrch.getText().toString().equals(null)) {
                    List<Product> mysearchproducts = new ArrayList<>();
                    for (int j = 0; j < catedProducts.size(); j++) {
                        if (catedProducts.get(j).getPName().contains(txtsrch.getText().toString())) {
                            if (mojud.isChecked()) {
                                mojud1.setChecked(true);
                                if (catedProducts.get(j).getStack()>0) {
                                    mysearchproducts.add(catedProducts.get(j));
                                }
                            }else {
                                mojud1.setChecked(false);
                                mysearchproducts.add(catedProducts.get(j));
                            }
                        }
                    }
                    // filtering done here
                    serchproducts = mysearchproducts;
                    mAdapter = new AdapterProducts(serchproducts, getApplicationContext(), vi);
                    myrec.setAdapter(mAdapter); // set filtered list
                } else {
                    if (mojud.isChecked()) {
                        mojud1.setChecked(true);
                        List<Product> mysearchproducts = new ArrayList<>();
                        for (int j = 0; j < catedProducts.size(); j++) {
                            if (catedProducts.get(j).getStack()>0) {
                                mysearchproducts.add(catedProducts.get(j));
                            }
                        }
                        // filtering done here
                        serchproducts = mysearchproducts;
                        mAdapter = new AdapterProducts(serchproducts, getApplicationContext(), vi);
                        myrec.setAdapter(mAdapter); // set filtered list
                    }else {
                        mojud1.setChecked(false);
                        serchproducts = catedProducts;
                        mAdapter = new AdapterProducts(serchproducts, getApplicationContext(), vi);
                        myrec.setAdapter(mAdapter); // set filtered list
                    }
                }
            }
        });
        // Mirror of the mojud handler for the horizontal controls: it reads mojud1, copies its
        // state to mojud, and filters by txtsrch, which holds the same text as txtsrch1.
        mojud1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!txtsrch.getText().toString().equals("") && !txtsrch.getText().toString().equals(null)) {
                    List<Product> mysearchproducts = new ArrayList<>();
                    for (int j = 0; j < catedProducts.size(); j++) {
                        if (catedProducts.get(j).getPName().contains(txtsrch.getText().toString())) {
                            if (mojud1.isChecked()) {
                                mojud.setChecked(true);
                                if (catedProducts.get(j).getStack()>0) {
                                    mysearchproducts.add(catedProducts.get(j));
                                }
                            }else {
                                mojud.setChecked(false);
                                mysearchproducts.add(catedProducts.get(j));
                            }
                        }
                    }
                    // filtering done here
                    serchproducts = mysearchproducts;
                    mAdapter = new AdapterProducts(serchproducts, getApplicationContext(), vi);
                    myrec.setAdapter(mAdapter); // set filtered list
                } else {
                    if (mojud1.isChecked()) {
                        mojud.setChecked(true);
                        List<Product> mysearchproducts = new ArrayList<>();
                        for (int j = 0; j < catedProducts.size(); j++) {
                            if (catedProducts.get(j).getStack()>0) {
                                mysearchproducts.add(catedProducts.get(j));
                            }
                        }
                        // filtering done here
                        serchproducts = mysearchproducts;
                        mAdapter = new AdapterProducts(serchproducts, getApplicationContext(), vi);
                        myrec.setAdapter(mAdapter); // set filtered list
                    }else {
                        mojud.setChecked(false);
                        serchproducts = catedProducts;
                        mAdapter = new AdapterProducts(serchproducts, getApplicationContext(), vi);
                        myrec.setAdapter(mAdapter); // set filtered list
                    }
                }
            }
        });
        // Opens the order save screen with request code 1; a RESULT_OK reply closes this screen in
        // onActivityResult.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), ActivitySaveOrder.class);
                startActivityForResult(i, 1);
            }
        });
        btnSave1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), ActivitySaveOrder.class);
                startActivityForResult(i, 1);
            }
        });
        // Closes the screen; onDestroy then stops the location service and unregisters the
        // receiver.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Toggles the shared Order.image_rot flag between 0 and 1 and has the current adapter
        // rebind, so rows are redrawn with the new value.
        btnRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Order.image_rot==0){
                    Order.image_rot=1;
                }else {
                    Order.image_rot=0;
                }
                myrec.getAdapter().notifyDataSetChanged();
            }
        });
        // Back in horizontal mode returns to the vertical list rather than closing the screen; the
        // steps are the same as in btnView1.
        btnBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vi = 0;
                menu.setVisibility(View.VISIBLE);
                menu1.setVisibility(View.GONE);
                laycat.setVisibility(laycat1.getVisibility());
                laycat1.setVisibility(View.GONE);
                laysrch.setVisibility(laysrch1.getVisibility());
                laysrch1.setVisibility(View.GONE);
                layCatInfo.setVisibility(layCatInfo1.getVisibility());
                layCatInfo1.setVisibility(View.GONE);
                mAdapter = new AdapterProducts(serchproducts, getApplicationContext(), vi);
                myrec.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                snapHelper.attachToRecyclerView(null);
                myrec.setAdapter(mAdapter);
                imageview.setScaleX(1);
                imageview.setScaleY(1);
                totte.setVisibility(View.GONE);
                totte1.setVisibility(View.VISIBLE);
            }
        });
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                // SYSTEM_UI_FLAG_VISIBLE means the system bars came back. They are hidden again
                // after 3 seconds to keep the screen immersive.
                if (i == View.SYSTEM_UI_FLAG_VISIBLE) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideSystemUI();
                        }
                    }, 3000);
                }
            }
        });
        hideSystemUI();

        // One receiver handles all three actions and tells them apart by getAction(); a single
        // unregisterReceiver in onDestroy removes all three registrations.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mMessageReceiver, new IntentFilter("visitinfo-message"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mMessageReceiver, new IntentFilter("showimage-message"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mMessageReceiver, new IntentFilter("visitinfo-messageback"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-hides the system bars when the screen comes back, for example from the save order or
        // scanner screen.
        hideSystemUI();
    }

    /**
     * Starts the barcode scanner, with i choosing the reply code: 0 gives 5, which fills txtsrch,
     * and any other value gives 6, which fills txtsrch1. Without camera permission, it only asks
     * for it with request code 107 and does not launch the scanner in that call.
     */
    private void startScan(int i) {
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(ActivityVisit.this,
                    new String[]{android.Manifest.permission.CAMERA},
                    107);
        } else {
            Intent i1 = new Intent(getApplicationContext(), ActivityBarcodScanner.class);
            if (i ==0) {
                startActivityForResult(i1, 5);
            }else {
                startActivityForResult(i1, 6);
            }
        }
    }

    private void hideSystemUI() {
        // IMMERSIVE hides the navigation bar but keeps it reachable by a swipe; LAYOUT_STABLE and
        // LAYOUT_HIDE_NAVIGATION lay the content out as if the bar were gone, so it does not jump
        // when the bar returns.
        int flags = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies are handled, so a cancelled save or scan changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:   //order
                    // Request 1 is the order save screen; once the order is saved, the visit
                    // screen closes too, telling the customer's page to reload.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 5:
                    // Putting the scanned code into the search field runs the txtsrch watcher,
                    // which also matches product codes.
                    txtsrch.setText(data.getStringExtra("code"));
                    break;
                case 6:
                    // Goes through txtsrch1's watcher into txtsrch, so the same filter runs.
                    txtsrch1.setText(data.getStringExtra("code"));
                    break;
            }
        }
    }

    /**
     * Sends the visit to the server with the user's token and id, the customer id and the current
     * date; the response and any failure are ignored.
     */
    private void setVisit() {
        try {
            APIInterface api = APIClient.GetClient().create(APIInterface.class);
            Call<Message> call = api.updateVisit(userInfo.getToken(),userInfo.getId(), cid, MyDate.getCurrentShamsidate());
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                }
                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch reaching the activity itself moves focus to the save button and asks for the
        // soft keyboard to stay hidden, before normal handling.
        btnSave.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return super.onTouchEvent(event);
    }

    /**
     * Loads all products with getProducts(token, "0") and, when the body's success code is "200",
     * fills the three lists and installs a fresh vertical adapter. The progress bar shows during
     * the call and is hidden on every outcome.
     */
    private void GetProducts() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            APIInterface api = APIClient.GetClient().create(APIInterface.class);
            Call<Procucts> call = api.getProducts(userInfo.getToken(),"0");
            call.enqueue(new Callback<Procucts>() {
                @Override
                public void onResponse(Call<Procucts> call, Response<Procucts> response) {
                    progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess().equals("200")){
                            // Clearing also empties catedProducts and serchproducts while they
                            // still point to this same list object, until they are reassigned
                            // below.
                            if (myproducts!=null){
                                myproducts.clear();
                            }
                            myproducts = response.body().getProducts();
                            // myprice starts from each product's price here; broadcasts later
                            // overwrite it per product.
                            for (int j=0;j< myproducts.size();j++){
                                if (!myproducts.get(j).getPrice().equals(number)) {
                                    myproducts.get(j).setMyprice(myproducts.get(j).getPrice());
                                }
                            }
                            // The category and search lists start as the same object as the full
                            // list.
                            catedProducts=myproducts;
                            serchproducts=catedProducts;
                            // With getCanman() of 0, both stock switches start on and only
                            // products with getStack() above 0 are shown.
                            if (userInfo.getCanman()==0){
                                mojud1.setChecked(true);
                                mojud.setChecked(true);
                            List<Product> mysearchproducts = new ArrayList<>();
                            for (int j = 0; j < catedProducts.size(); j++) {
                                if (catedProducts.get(j).getStack()>0) {
                                    mysearchproducts.add(catedProducts.get(j));
                                }
                            }
                            // filtering done here
                            serchproducts = mysearchproducts;}
                            // Installs a vertical layout manager and a new adapter over
                            // serchproducts.
                            mAdapter = new AdapterProducts(serchproducts, getApplicationContext(), vi);
                            myrec.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            myrec.setAdapter(mAdapter);
                            // The count is the list size after the stock filter and is copied to
                            // both control sets; later filtering does not change it.
                            txtcount.setText("تعداد محصولات: "+serchproducts.size());
                            txtcount1.setText(txtcount.getText().toString());
                        }
                    }
                }

                @Override
                public void onFailure(Call<Procucts> call, Throwable t) {
                    // A network failure shows a message and leaves the lists as they were.
                    progressBar.setVisibility(View.GONE);
                    ShowMessage.MessageShow(getApplicationContext(), "  ظاهرا به اینترنت متصل نیستید  ", 0);
                }
            });
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            ShowMessage.MessageShow(getApplicationContext(), "  خطا  ", 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the zoomed image overlay if it is open, using the same 200 ms delayed
        // hide as the close button; it leaves the screen only when the overlay is hidden.
        if (imageview.getVisibility() == View.VISIBLE) {
            Animation myAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_imageviewdown);
            imageZoom.startAnimation(myAnimation);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageview.setVisibility(View.GONE);
                }
            }, 200);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles the three local broadcasts registered in onCreate. Every action first refreshes the
     * item-count badges and both totals from Order, hiding the badges when Order has no products.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (Order.getProducts().size() <= 0) {
                    txtNotif.setVisibility(View.GONE);
                    txtNotif1.setVisibility(View.GONE);
                } else {
                    txtNotif.setVisibility(View.VISIBLE);
                    txtNotif1.setVisibility(View.VISIBLE);
                }
                txtNotif.setText("" + Order.getProducts().size());
                txtNotif1.setText("" + Order.getProducts().size());
                total.setText("مبلغ کل: "+PriceDecor.progress(Order.getPrice()));
                number.setText("تعداد: "+Order.getProducts().size()+" قلم ");

                total1.setText("مبلغ کل: "+PriceDecor.progress(Order.getPrice()));
                number1.setText("تعداد: "+Order.getProducts().size()+" قلم ");
                // visitinfo-message carries i (an int position in serchproducts), number (a string
                // quantity) and price (a double). Example: i 2, number "3" and price 1500.0 set
                // item 2 to quantity 3.0 and myprice 1500.0, then apply the same values to the
                // product in myproducts with the same getId().
                if (intent.getAction().equals("visitinfo-message")) {
                    hideSystemUI();
                    int index=intent.getIntExtra("i", 0);
                    String mynumber=intent.getStringExtra("number");
                    // The double passes through a string and back, so 1500 becomes "1500.0" and
                    // parses to 1500.0.
                    String myp=""+intent.getDoubleExtra("price", 0);
                    serchproducts.get(index).setNumber(Float.parseFloat(mynumber));
                    serchproducts.get(index).setMyprice(Double.parseDouble(myp));
                    mAdapter.notifyDataSetChanged();
                    // Copying into myproducts keeps the edit when a later category change rebuilds
                    // the lists from it; the loop stops at the first id match.
                    for (int i=0;i<myproducts.size();i++){
                        if (myproducts.get(i).getId().equals(serchproducts.get(index).getId())){
                            myproducts.get(i).setNumber(Float.parseFloat(mynumber));
                            myproducts.get(i).setMyprice(Double.parseDouble(myp));
                            break;
                        }
                    }
                }else if (intent.getAction().equals("visitinfo-messageback")) {
                    try {
                        // Schedules another hide 1.5 s later, on top of the immediate calls after
                        // the branch.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideSystemUI();
                            }
                        }, 1500);
                        int index = Integer.parseInt(intent.getStringExtra("index"));
                        String mynumber = intent.getStringExtra("number");
                        String myp = intent.getStringExtra("myprice");
                        String mystack = intent.getStringExtra("stack");
                        serchproducts.get(index).setNumber(Float.parseFloat(mynumber));
                        serchproducts.get(index).setMyprice(Double.parseDouble(myp));
                        serchproducts.get(index).setStack(Float.parseFloat(mystack));
                        mAdapter = new AdapterProducts(serchproducts, getApplicationContext(), vi);
                        // Horizontal with reverseLayout true, so position 0 sits at the far end
                        // and scrollToPosition brings the edited item into view.
                        myrec.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, true));
                        myrec.setAdapter(mAdapter);
                        myrec.scrollToPosition(index);
                        for (int i = 0; i < myproducts.size(); i++) {
                            if (myproducts.get(i).getId().equals(serchproducts.get(index).getId())) {
                                myproducts.get(i).setNumber(Float.parseFloat(mynumber));
                                myproducts.get(i).setMyprice(Double.parseDouble(myp));
                                myproducts.get(i).setStack(Float.parseFloat(mystack));
                                break;
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else if (intent.getAction().equals("showimage-message")) {
                    hideSystemUI();
                    Animation myAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_imageview);
                    int ix = Integer.parseInt(intent.getStringExtra("j"));
                    imageview.setVisibility(View.VISIBLE);
                    imageZoom.startAnimation(myAnimation);
                    Glide.with(context)
                            .asBitmap()
                            .load(userInfo.getBaseUrl() + serchproducts.get(ix).getImg())
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    imageZoom.setImageBitmap(resource);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }
                            });
                }
                hideSystemUI();
            } catch (Exception e) {
                // Any other exception is swallowed, and the bars are still re-hidden.
                hideSystemUI();
            }
            hideSystemUI();
        }
    };

    @Override
    public void onClick(View view) {
        // Handles the buttons registered with this in onCreate: category panel open and close,
        // category confirm, and scan, each with a twin for the horizontal controls.
        switch (view.getId()){
            case R.id.btnCategory:
                // Opening the category panel clears the search text, which resets the list through
                // the watcher, and hides the search panel.
                laycat.setVisibility(View.VISIBLE);
                txtsrch.setText("");
                laysrch.setVisibility(View.GONE);
                break;
            case R.id.btnCategory1:
                laycat1.setVisibility(View.VISIBLE);
                txtsrch1.setText("");
                laysrch1.setVisibility(View.GONE);
                break;
            case R.id.btnCloseCate:
                laycat.setVisibility(View.GONE);
                break;
            case R.id.btnCloseCate1:
                laycat1.setVisibility(View.GONE);
                break;
            case R.id.btnOkCate:
                // Both confirm buttons apply the selection held by spinCat1 and spinCat2, which
                // the spinner listeners keep equal to the horizontal spinners.
                Categor(0);
                break;
            case R.id.btnOkCate1:
                Categor(1);
                break;
            case R.id.scan:
                startScan(0);
                break;
            case R.id.scan1:
                startScan(1);
                break;
        }
    }

    /**
     * Loads the category tree with empty arguments. It fills the first-level spinners with the all
     * entry plus every category name, and the second-level ones with the all entry alone. A
     * success code other than "200" is ignored silently, and an HTTP error shows its status code.
     */
    private void GetCategorys() {
        try {
            APIInterface api = APIClient.GetClient().create(APIInterface.class);

            Call<Cate> call = api.getCates("","");
            call.enqueue(new Callback<Cate>() {
                @Override
                public void onResponse(Call<Cate> call, Response<Cate> response) {
                    if (response.isSuccessful()) {
                            if (response.body().getSuccess().equals("200")) {
                                cats1 = response.body().getCatgoryone();
                                cats2 = response.body().getCatgorytwo();
                                // Drops first-level entries whose id is "0" before the spinner
                                // items are built.
                                for (int i=0;i<cats1.size();i++){
                                    if (cats1.get(i).getId().equals("0")){
                                        cats1.remove(i);
                                    }
                                }
                                // Item 0 is the all entry, so the array is one longer than cats1.
                                // Example: a cats1 of A and B gives all, A, B.
                                String[] items=new String[cats1.size()+1];
                                items[0]="همه";
                                for (int i=0;i<cats1.size();i++){
                                    items[i+1]=cats1.get(i).getCatname();
                                }
                                spinCat1.setItems(items);
                                spinCat2.setItems("همه");
                                spinCat11.setItems(items);
                                spinCat21.setItems("همه");
                            }
                    } else {
                        ShowMessage.MessageShow(getApplicationContext(), "" + response.code(), 0);
                    }
                }

                @Override
                public void onFailure(Call<Cate> call, Throwable t) {
                    ShowMessage.MessageShow(getApplicationContext(), t.getMessage(), 0);
                }
            });
        } catch (Exception e) {
            ShowMessage.MessageShow(getApplicationContext(), "  خطا  ", 0);
        }
    }

    /**
     * Applies the category choice: it unchecks both stock switches, rebuilds catedProducts from
     * myproducts, and shows that whole subset as serchproducts.
     */
    private void Categor(int i) {
        mojud.setChecked(false);
        mojud1.setChecked(false);
        catedProducts = new ArrayList<>();
        // Index 0 means all: the full list is restored and both caption rows are hidden.
        if (spinCat1.getSelectedIndex() == 0) {
            txtcat.setText("همه");
            txtcat1.setText("همه");
            layCatInfo.setVisibility(View.GONE);
            layCatInfo1.setVisibility(View.GONE);
            catedProducts = myproducts;
            serchproducts = catedProducts;
            mAdapter = new AdapterProducts(serchproducts, getApplicationContext(), vi);
            myrec.setAdapter(mAdapter);
        } else {
            // Only a first-level choice keeps the products whose getCat1() equals that category's
            // id. Example: spinCat1 at position 2, with cats1 of A (id 3) and B (id 5), keeps
            // products whose getCat1() is "5".
            if (spinCat2.getSelectedIndex() == 0) {
                for (int j = 0; j < myproducts.size(); j++) {
                    if (myproducts.get(j).getCat1().equals(cats1.get(spinCat1.getSelectedIndex() - 1).getId())) {
                        catedProducts.add(myproducts.get(j));
                    }
                }
                txtcat.setText("دسته بندی: " + spinCat1.getItems().get(spinCat1.getSelectedIndex()) + " --> " + "همه");
                txtcat1.setText("دسته بندی: " + spinCat1.getItems().get(spinCat1.getSelectedIndex()) + " --> " + "همه");
                // The caption shows only in the control set of the current mode; the mode-switch
                // handlers carry it across.
                if (vi == 0) {
                    layCatInfo.setVisibility(View.VISIBLE);
                } else {
                    layCatInfo1.setVisibility(View.VISIBLE);
                }
                serchproducts = catedProducts;
                mAdapter = new AdapterProducts(serchproducts, getApplicationContext(), vi);
                myrec.setAdapter(mAdapter);
            } else {
                // With both levels chosen, getCat1() must match the first-level id and getCat2()
                // must match the id of catefilter at spinCat2's index. This lines up because
                // catefilter index 0 is the synthetic entry, just as spinner position 0 is the all
                // entry.
                for (int j = 0; j < myproducts.size(); j++) {
                    if (myproducts.get(j).getCat1().equals(cats1.get(spinCat1.getSelectedIndex() - 1).getId()) && myproducts.get(j).getCat2().equals(catefilter.get(spinCat2.getSelectedIndex()).getId())) {
                        catedProducts.add(myproducts.get(j));
                    }
                }
                txtcat.setText("دسته بندی: " + spinCat1.getItems().get(spinCat1.getSelectedIndex()) + " --> " + spinCat2.getItems().get(spinCat2.getSelectedIndex()));
                txtcat1.setText("دسته بندی: " + spinCat1.getItems().get(spinCat1.getSelectedIndex()) + " --> " + spinCat2.getItems().get(spinCat2.getSelectedIndex()));
                if (vi == 0) {
                    layCatInfo.setVisibility(View.VISIBLE);
                } else {
                    layCatInfo1.setVisibility(View.VISIBLE);
                }
                serchproducts = catedProducts;
                mAdapter = new AdapterProducts(serchproducts, getApplicationContext(), vi);
                myrec.setAdapter(mAdapter);
            }
        }
        // Both category panels close, whichever branch ran.
        laycat.setVisibility(View.GONE);
        laycat1.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Stops ServiceLocation and unregisters the receiver from all three actions before the
        // activity is torn down.
        stopService(new Intent(getApplicationContext(), ServiceLocation.class));
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }
}
