/*
 * Shows one customer's stored position as a pin on a Google map and lets the user move it and save
 * the new spot. The intent supplies an id, a name and two coordinate strings; onCreate parses
 * them, asks for location permission and waits for the map to arrive asynchronously, after which
 * getLastLocation draws the pin and centres the camera on it. A location button toggles a centre
 * selector image, and tapping that image sends the camera target to the web service through
 * ChangeLocation. On a "200" reply the new coordinates replace lat and lng, the pin is redrawn and
 * a "loc" broadcast carries id, lat and lng to any receiver.
 */
package ir.galtario.visitoryiar;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import ir.galtario.visitoryiar.model.Message;
import ir.galtario.visitoryiar.myClasses.ShowMessage;
import ir.galtario.visitoryiar.webService.APIClient;
import ir.galtario.visitoryiar.webService.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySeeOnMap extends FragmentActivity implements View.OnClickListener {
   GoogleMap map ;
    Button btnChangeMap,btnChangeLocation;
    ImageView imgSelect;
    ProgressBar progressBar;
    /**
     * Rebuilt from lat and lng on every getLastLocation call, so it always matches the pin last
     * drawn.
     */
    LatLng position;
    String name,id;
    /**
     * Filled from the intent in onCreate and overwritten only after the server accepts a new
     * location.
     */
    Double lat,lng;
    /**
     * Set to true only in onMapReady; while false the map field is still null, which is why
     * getLastLocation and the map-type toggle test it.
     */
    private boolean maprdy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_on_map);
        btnChangeLocation= (Button) findViewById(R.id.btnChangeLo);
        btnChangeMap= (Button) findViewById(R.id.btnMapType);
        imgSelect= (ImageView) findViewById(R.id.select);
        progressBar= (ProgressBar) findViewById(R.id.myprogressBar);
        btnChangeMap.setOnClickListener(this);
        btnChangeLocation.setOnClickListener(this);
        imgSelect.setOnClickListener(this);

        // The id is sent to the server and copied into the broadcast, and the name becomes the
        // marker title.
        id=getIntent().getStringExtra("id");
        name=getIntent().getStringExtra("name");

        // If either extra is missing (parseDouble of null throws) or not numeric, both coordinates
        // fall back to 0.0, so lat "35.7" with lng "abc" places the pin at 0,0 rather than
        // failing.
        try {
            lat=Double.parseDouble(getIntent().getStringExtra("lat"));
            lng=Double.parseDouble(getIntent().getStringExtra("lng"));
        } catch (Exception e) {
            lat=0.0;
            lng=0.0;
        }


        // The request goes out only when neither fine nor coarse location is granted, and code 101
        // is the value onRequestPermissionsResult matches on.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fr_map);
        // The callback runs later, after onCreate has returned, so nothing before it may touch
        // map.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                maprdy = true;
                map = googleMap;
                map.clear();

                // The my-location layer throws a SecurityException without permission, so it is
                // turned on only when one is granted, otherwise permission is requested again.
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ActivitySeeOnMap.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
                }else{
                    map.setMyLocationEnabled(true);
                }
                // The pin is drawn whatever the permission state, since it comes from the stored
                // coordinates, not the device.
                getLastLocation();
            }

        });
    }




    /**
     * Uses the lat and lng fields rather than the device position; before the map is ready it only
     * updates position and draws nothing.
     */
    private void getLastLocation() {


        position = new LatLng(lat,lng);
        if (maprdy) {

            // Clearing first keeps a single marker on the map after a saved move redraws it.
            map.clear();
            map.addMarker(new MarkerOptions()
                    .position(position)
                    .title(name)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.customer_pin))

            );
            // Zoom 16 shows street-level detail around the customer.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 16));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                // Only the first result, the fine-location entry of the request, is checked before
                // enabling the layer and redrawing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (maprdy)
                        map.setMyLocationEnabled(true);
                    getLastLocation();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnChangeLo:
                // The label text doubles as the mode flag; the cancel label is padded with spaces,
                // so it never equals the compared text and the next tap falls into the else branch
                // and restores it.
                if (btnChangeLocation.getText().equals("تعیین موقعیت جدید")) {
                    imgSelect.setVisibility(View.VISIBLE);
                    btnChangeLocation.setText("      انصراف      ");
                }else{
                    imgSelect.setVisibility(View.GONE);
                    btnChangeLocation.setText("تعیین موقعیت جدید");
                }
                break;
            case R.id.btnMapType:
                // Before the map is ready it does nothing.
                if (!maprdy)
                    break;
                if (btnChangeMap.getText().equals("تغییر نقشه به ماهواره")) {
                    map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    btnChangeMap.setText("تغییر نقشه به معمولی");
                }else{
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    btnChangeMap.setText("تغییر نقشه به ماهواره");
                }
                break;
            // Tapping the selector image saves the point currently under it.
            case R.id.select:
                ChangeLocation();
                break;
        }
    }

    private void ChangeLocation() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            APIInterface retro = APIClient.GetClient().create(APIInterface.class);
            // The new position is the camera target, the point under the centre selector image.
            // Coordinates are sent as decimal strings, and the same point is kept once saved.
            final LatLng target = map.getCameraPosition().target;
            Call<Message> call = retro.chngLoc("API_KEY_PLACEHOLDER",id,""+target.latitude,""+target.longitude);
            // The call runs asynchronously, and every outcome below hides the progress bar again.
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    progressBar.setVisibility(View.INVISIBLE);
                    if (response.isSuccessful()) {
                        // The server reports success as the message "200" in the body, separate
                        // from the HTTP status; any other message is shown to the user as is.
                        if (response.body().getMessage().equals("200")) {
                            ShowMessage.MessageShow(getApplicationContext(), "   موقعیت جغرافیایی جدید ثبت شد   ", 1);
                            // The fields are updated before getLastLocation so the redrawn pin
                            // sits at the saved point.
                            lat = target.latitude;
                            lng = target.longitude;

                            getLastLocation();
                            // The coordinates are sent as strings, in the same form this activity
                            // reads from its own intent, so a receiver can treat them the same
                            // way.
                            Intent i= new Intent("loc");
                            i.putExtra("id",id);
                            i.putExtra("lat",""+lat);
                            i.putExtra("lng",""+lng);
                            sendBroadcast(i);

                            // Leaving selection mode resets the label to the exact text the toggle
                            // compares against.
                            imgSelect.setVisibility(View.GONE);
                            btnChangeLocation.setText("تعیین موقعیت جدید");
                        }else{
                            ShowMessage.MessageShow(getApplicationContext(), "   "+response.body().getMessage()+"   ", 0);
                        }
                    } else {
                        // A non-2xx reply shows only the HTTP status code.
                        ShowMessage.MessageShow(getApplicationContext(), "  خطا  " + response.code(), 0);
                    }
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    progressBar.setVisibility(View.INVISIBLE);
                    ShowMessage.MessageShow(getApplicationContext(), "   احتمالا به اینترنت متصل نیستید   ", 0);
                }
            });

        }
        catch (Exception e)
        {
            // Reached when building or enqueuing the request throws; the spinner is hidden and a
            // generic error shown.
            progressBar.setVisibility(View.INVISIBLE);
            ShowMessage.MessageShow(getApplicationContext(), "  خطا  ", 0);
        }
    }
}
