/*
 * Shows the visitor's routes in a spinner and, once one is picked, that route's customers for the
 * current Shamsi date in a list that can be filtered by text. Routes load on view creation and on
 * pull-to-refresh. Choosing a route stores its id in _lastid and loads its customers into myrdt,
 * while srchcus holds the list actually given to the adapter: either myrdt itself or a filtered
 * copy. Two local broadcasts are handled: one reloads the last route's customers, and the other
 * scrolls the list to its end or its start. The map button hands the loaded customers' names and
 * coordinates to Locations before opening the route map.
 */
package ir.galtario.visitoryiar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jaredrummler.materialspinner.MaterialSpinner;

import ir.galtario.visitoryiar.adaptor.AdapterRoutDT;
import ir.galtario.visitoryiar.model.Locations;
import ir.galtario.visitoryiar.model.ModelCustomerRout;
import ir.galtario.visitoryiar.model.RoutDTL;
import ir.galtario.visitoryiar.model.Routdt;
import ir.galtario.visitoryiar.model.VisitorRouts;
import ir.galtario.visitoryiar.model.Visitorrout;
import ir.galtario.visitoryiar.myClasses.MyDate;
import ir.galtario.visitoryiar.myClasses.ShowMessage;
import ir.galtario.visitoryiar.webService.APIClient;
import ir.galtario.visitoryiar.webService.APIInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentMain extends Fragment implements View.OnClickListener {


    RecyclerView myrec;
    MaterialSpinner spinner;
    AdapterRoutDT mAdapter;
    ImageButton btnsrch, btnNewCustomer, btnclsesrch, btnShowOnMap;
    SwipeRefreshLayout refreshLayout;
    LinearLayout laysrch;
    EditText txtsrch;
    /**
     * Routes from the last successful load. Spinner index i maps to myRouts.get(i - 1), because
     * index 0 is the prompt entry.
     */
    List<Visitorrout> myRouts;
    /**
     * myrdt is the full customer list of the selected route. srchcus is what the adapter shows and
     * is often the same list object as myrdt, so clearing one also clears the other.
     */
    List<Routdt> myrdt, srchcus;
    /**
     * Id of the selected route. It starts as "0" and keeps the previous route's id after the
     * prompt entry is chosen again.
     */
    String _lastid = "0";
    String[] list;
    ProgressBar progressBar;
    /**
     * Spinner index of the chosen route, where 0 means the prompt. GetRouts uses it to restore the
     * selection after a reload.
     */
    int SelectedRout = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        spinner = (MaterialSpinner) rootView.findViewById(R.id.spinner);
        myrec = (RecyclerView) rootView.findViewById(R.id.myrecycler);
        btnsrch = (ImageButton) rootView.findViewById(R.id.btnsrch);
        btnNewCustomer = (ImageButton) rootView.findViewById(R.id.btnnew);
        btnclsesrch = (ImageButton) rootView.findViewById(R.id.btncloseserch);
        btnShowOnMap = (ImageButton) rootView.findViewById(R.id.btnShowOnMap);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.pullToRefresh1);
        laysrch = (LinearLayout) rootView.findViewById(R.id.laysrch);
        txtsrch = (EditText) rootView.findViewById(R.id.txtsrch);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        btnShowOnMap.setOnClickListener(this);
        // The first route load is only enqueued here; its callback runs on the main thread after
        // this method has returned, so the listeners below are already attached by then.
        GetRouts();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GetRouts();
            }
        });
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                SelectedRout = position;
                // Position 0 is the prompt: it hides the new-customer button and empties the list.
                // Any other position maps to myRouts at position - 1; for example, position 2
                // loads the second route's customers.
                if (position != 0) {
                    // myrdt is null until the first customer load succeeds. Emptying it here keeps
                    // the old route's customers off screen while the new request runs.
                    if (myrdt != null) {
                        myrdt.clear();
                        srchcus.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    _lastid = myRouts.get(position - 1).getId();
                    GetCustomers(_lastid);
                } else {
                    btnNewCustomer.setVisibility(View.GONE);
                    if (myrdt != null) {
                        myrdt.clear();
                        srchcus.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        btnNewCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current route id under the key "rout". The button becomes visible
                // only after a customer load succeeds.
                startActivity(new Intent(getContext(), ActivityNewCustomer.class).putExtra("rout", _lastid));
            }
        });

        btnsrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                laysrch.setVisibility(View.VISIBLE);
            }
        });

        btnclsesrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher below, which restores the full list before
                // the bar is hidden.
                txtsrch.setText("");
                laysrch.setVisibility(View.GONE);
            }
        });

        txtsrch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs only when a route is selected and a customer load has filled
                // myrdt.
                if (spinner.getSelectedIndex() != 0 && myrdt != null) {
                    // An empty query shows the whole myrdt again through a fresh adapter.
                    if (txtsrch.getText().toString().equals("") || txtsrch.getText().toString().equals(null)) {
                        srchcus = myrdt;
                        mAdapter = new AdapterRoutDT(srchcus, getContext(), _lastid);
                        myrec.setAdapter(mAdapter);
                    } else {
                        // Keeps customers whose name, shop name or address contains the query,
                        // either as typed or with ی replaced by ي, or whose code contains the
                        // query as typed. For example, the query 12 keeps a customer with code
                        // 1203. A new adapter is built on every keystroke.
                        List<Routdt> list = new ArrayList<>();
                        for (int i = 0; i < myrdt.size(); i++) {
                            if (myrdt.get(i).getCName().contains(txtsrch.getText().toString()) || myrdt.get(i).getCName().contains(txtsrch.getText().toString().replace("ی", "ي"))
                                    || myrdt.get(i).getShopName().contains(txtsrch.getText().toString()) || myrdt.get(i).getShopName().contains(txtsrch.getText().toString().replace("ی", "ي"))
                                    || myrdt.get(i).getC_Code().contains(txtsrch.getText().toString())
                                    || myrdt.get(i).getAddress().contains(txtsrch.getText().toString()) || myrdt.get(i).getAddress().contains(txtsrch.getText().toString().replace("ی", "ي"))) {
                                list.add(myrdt.get(i));
                            }
                        }
                        srchcus = list;
                        mAdapter = new AdapterRoutDT(srchcus, getContext(), _lastid);
                        myrec.setAdapter(mAdapter);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Receivers are registered each time the view is created and removed in onDestroyView, so
        // they live exactly as long as the view.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMessageReceiver,
                new IntentFilter("update-message"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(myMessageReceiver,
                new IntentFilter("navigation-message"));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(myMessageReceiver);
        super.onDestroyView();
    }

    /**
     * Loads the visitor's routes and rebuilds the spinner items, clearing the refresh indicator on
     * every outcome. The catch covers exceptions thrown while building or enqueuing the request.
     */
    private void GetRouts() {
        try {
            APIClient.GetClient()
                    .create(APIInterface.class)
                    .getVisitorRout(userInfo.getToken(), userInfo.getId())
                    .enqueue(new Callback<VisitorRouts>() {
                        @Override
                        public void onResponse(Call<VisitorRouts> call, Response<VisitorRouts> response) {
                            refreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {

                                if (response.body().getSuccess().equals("200")) {
                                    if (myRouts != null) {
                                        myRouts.clear();
                                    }
                                    myRouts = response.body().getVisitorrout();
                                    // One slot more than the number of routes, for the prompt at
                                    // index 0; three routes give a four-item array.
                                    list = new String[myRouts.size() + 1];
                                    list[0] = "مسیر خود را انتخاب کنید.";
                                    for (int i = 0; i < myRouts.size(); i++) {
                                        list[i + 1] = myRouts.get(i).getName();
                                    }
                                    spinner.setItems(list);
                                    // Reselects the user's route so a pull-to-refresh keeps it:
                                    // the id saved at selection time is looked up again in the
                                    // new list, and its customers are reloaded.
                                    if (SelectedRout != 0) {
                                        for (int i = 0; i < myRouts.size(); i++)
                                            if (myRouts.get(i).getId().equals(_lastid))
                                                SelectedRout = i + 1;
                                    }
                                    if (spinner.getItems().size() > 0) {
                                        // Applies the index worked out above; it stays 0 when no
                                        // route was chosen before.
                                        spinner.setSelectedIndex(SelectedRout);
                                    }
                                    // Reloads customers only for a restored route, so a refresh
                                    // also refreshes the visible customer list.
                                    if (SelectedRout != 0) {
                                        GetCustomers(_lastid);
                                    }

                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<VisitorRouts> call, Throwable t) {
                            ShowMessage.MessageShow(getContext(), "  ظاهرا به اینترنت متصل نیستید  ", 0);
                            refreshLayout.setRefreshing(false);
                        }
                    });
        } catch (Exception e) {
            ShowMessage.MessageShow(getContext(), "  خطا  ", 0);
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Loads the customers of the given route for today's Shamsi date. The spinner is disabled and
     * the new-customer button hidden until the reply arrives. Every outcome re-enables the
     * spinner, but only a "200" reply shows the button again.
     */
    private void GetCustomers(final String id) {
        try {
            refreshLayout.setRefreshing(true);
            btnNewCustomer.setVisibility(View.GONE);
            spinner.setEnabled(false);
            APIClient.GetClient().create(APIInterface.class)
                    .getRoutDTL(userInfo.getToken(), id, MyDate.getCurrentShamsidate())
                    .enqueue(new Callback<RoutDTL>() {
                        @Override
                        public void onResponse(Call<RoutDTL> call, Response<RoutDTL> response) {
                            progressBar.setVisibility(View.GONE);
                            refreshLayout.setRefreshing(false);
                            spinner.setEnabled(true);
                            if (response.isSuccessful()) {

                                if (response.body().getSuccess().equals("200")) {
                                    if (myrdt != null) {
                                        myrdt.clear();
                                    }
                                    // The reply's list replaces myrdt and also becomes srchcus, so
                                    // the full list is shown even if the search box still holds
                                    // text, until that text changes again.
                                    myrdt = response.body().getRoutdt();
                                    srchcus = myrdt;
                                    // Every caller passes _lastid as id, so the adapter and the
                                    // new-customer button refer to the same route.
                                    mAdapter = new AdapterRoutDT(srchcus, getContext(), id);
                                    myrec.setLayoutManager(new LinearLayoutManager(getContext()));
                                    myrec.setAdapter(mAdapter);
                                    btnNewCustomer.setVisibility(View.VISIBLE);
                                } else {
                                    ShowMessage.MessageShow(getContext(), "  خطا... لطفا بعدا امتحان کنید...!  ", 0);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<RoutDTL> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            refreshLayout.setRefreshing(false);
                            spinner.setEnabled(true);
                            btnNewCustomer.setVisibility(View.GONE);
                            ShowMessage.MessageShow(getContext(), "  ظاهرا به اینترنت متصل نیستید  ", 0);

                        }
                    });
        } catch (Exception e) {
            btnNewCustomer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            spinner.setEnabled(true);
            refreshLayout.setRefreshing(false);
            ShowMessage.MessageShow(getContext(), "  خطا  ", 0);
        }


    }

    /**
     * Reloads the customers of the last chosen route whenever an "update-message" broadcast
     * arrives.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                GetCustomers(_lastid);
            } catch (Exception e) {
            }
        }
    };
    /**
     * Scrolls to the last customer when the "what" extra is "hide", and to the top for any other
     * value. The catch absorbs the exception raised when myrdt has not been loaded yet.
     */
    public BroadcastReceiver myMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("what").equals("hide")) {
                try {
                    myrec.scrollToPosition(myrdt.size() - 1);
                } catch (Exception e) {
                }

            } else {
                myrec.scrollToPosition(0);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnShowOnMap:
                try {
                    // Needs at least one loaded customer; otherwise a message about the empty
                    // route is shown.
                    if (myrdt != null && myrdt.size() >= 1) {

                        List<ModelCustomerRout> list2 = new ArrayList<>();

                        // Each customer's name, coordinates and id are passed through the shared
                        // Locations holder; only the route title travels in the intent.
                        for (int i = 0; i < myrdt.size(); i++) {
                            ModelCustomerRout item = new ModelCustomerRout();
                            item.setName(myrdt.get(i).getCName());
                            item.setLat(myrdt.get(i).getLat());
                            item.setLng(myrdt.get(i).getLng());
                            item.setId(myrdt.get(i).getId());
                            list2.add(item);
                        }
                        Locations.setCustomerRouts(list2);
                        Intent intent = new Intent(getContext(), ActivityShowRout.class);
                        // The title is the spinner's current entry text, which is the name of the
                        // selected route.
                        intent.putExtra("tname", "" + spinner.getItems().get(spinner.getSelectedIndex()));
                        startActivity(intent);
                    } else {
                        ShowMessage.MessageShow(getActivity(), "   مسیر خالیست   ", 0);
                    }
                } catch (Exception e) {
                }
                break;

            default:
                break;
        }
    }
}
