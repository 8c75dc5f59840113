/*
 * Draws every customer on the current route as a pin on a Google map, with the route name from the
 * "tname" extra as the title. The entries come from Locations.getCustomerRouts() each time
 * getLastLocation runs. That method draws only when location permission is granted and the map is
 * ready, so it is called both from onMapReady and from onRequestPermissionsResult, and whichever
 * runs with both conditions met produces the pins. A button switches the map between normal and
 * satellite.
 */
package ir.galtario.visitoryiar;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import ir.galtario.visitoryiar.model.Locations;
import ir.galtario.visitoryiar.model.ModelCustomerRout;

import java.util.List;

public class ActivityShowRout extends AppCompatActivity {
    GoogleMap map ;
    Button btnChangeMap;
    TextView txtTitle;
    /**
     * Set to true only in onMapReady; while false the map field is null.
     */
    private boolean maprdy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_rout);
        // The layout supplies its own title view, so the action bar is hidden.
        getSupportActionBar().hide();

        btnChangeMap= (Button) findViewById(R.id.btnMapType);
        txtTitle= (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(getIntent().getStringExtra("tname"));
        btnChangeMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's current label is the toggle state, so the text set in each branch
                // must match the compared text exactly. Before the map is ready it does nothing.
                if (!maprdy)
                    return;
                if (btnChangeMap.getText().equals("تغییر نقشه به ماهواره")) {
                    map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    btnChangeMap.setText("تغییر نقشه به معمولی");
                }else{
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    btnChangeMap.setText("تغییر نقشه به ماهواره");
                }
            }
        });
        // Code 101 marks the request; neither fine nor coarse access granted triggers it.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fr_map);
        // The map arrives asynchronously after onCreate returns.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                maprdy = true;
                map = googleMap;
                map.clear();

                // The my-location layer needs a granted permission, otherwise it throws, so
                // without one the request is repeated instead.
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ActivityShowRout.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
                }else{
                    map.setMyLocationEnabled(true);
                }
                getLastLocation();
            }

        });
    }




    /**
     * Unlike the single-customer screen, nothing is drawn without location permission, so the map
     * stays empty until access is granted.
     */
    private void getLastLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (maprdy) {
            // Clearing first means repeated calls from both callbacks never stack duplicate pins.
            map.clear();
            List<ModelCustomerRout> models = Locations.getCustomerRouts();
            for (int i=0;i<models.size();i++) {
                LatLng position ;
                double dlat;
                double dlng;
                // Missing or non-numeric coordinates for one entry put that pin at 0,0 while the
                // others are still placed normally.
                try {
                    dlat=Double.parseDouble(models.get(i).getLat());
                    dlng=Double.parseDouble(models.get(i).getLng());
                } catch (Exception e) {
                    dlat=0;
                    dlng=0;
                }
                // Any marker failure is swallowed so a single bad entry doesn't stop the remaining
                // pins.
                try {
                    position = new LatLng(dlat, dlng);

                    map.addMarker(new MarkerOptions()
                            .position(position)
                            .title(models.get(i).getName())
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.customer_pin))


                    );
                } catch (Exception e) {
                }

            }
            // Zoom 13 frames the route wider than the single-customer view, which uses 16. The
            // centre is parsed from the first entry's coordinates; if they are missing or
            // non-numeric the camera stays where it is.
            if (!models.isEmpty()) {
                try {
                    LatLng position = new LatLng(Double.parseDouble( models.get(0).getLat()),Double.parseDouble( models.get(0).getLng()));

                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(position,13));
                } catch (Exception e) {
                }
            }


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Called for any request code and result; the permission check inside getLastLocation
        // decides whether anything is drawn.
        getLastLocation();
    }

}
