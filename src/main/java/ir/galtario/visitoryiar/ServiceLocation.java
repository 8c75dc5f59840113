/*
 * Runs a started service that asks the fused location provider for high-accuracy fixes and writes
 * the best latitude and longitude seen so far into Order's static fields. onStartCommand removes
 * any earlier callback, rebuilds the client and request, installs a new callback and starts
 * updates only when both location permissions are granted. The callback shares acc and accTime
 * with stopLocationUpdates. That method ends updates after enough precise fixes and resets both
 * values, and onDestroy also runs it.
 */
package ir.galtario.visitoryiar;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

public class ServiceLocation extends Service {
    // Location Client
    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;
    /**
     * Best accuracy accepted so far, in meters. Starting at 10000 lets almost any first fix
     * through, and stopLocationUpdates restores this value.
     */
    private double acc = 10000;
    /**
     * Number of fixes with accuracy under 7 meters since the last reset.
     */
    private int accTime=0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // A repeated start replaces the earlier callback, so that one is removed first.
        if (locationCallback != null)
            fusedLocationClient.removeLocationUpdates(locationCallback);
        // Build the Location Client and Request
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        createLocationRequest();
        // Define the Location Callback
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {

                if (locationResult == null) {
                    return;
                }
                // A batch can hold several fixes, and each is judged on its own. Example:
                // accuracies 12, 6, 5, 6, 4 store the first fix and then only fixes better than
                // the stored one. The fourth fix under 7 meters raises accTime to 4, which exceeds
                // 3 and stops updates.
                for (Location location : locationResult.getLocations()) {
                    // Keep the most accurate Latitude and Longitude for the order

                    if (location.getAccuracy() < acc) {
                        Order.setoLat(location.getLatitude() + "");
                        Order.setoLng(location.getLongitude() + "");
                        acc = location.getAccuracy();
                    }
                    if (location.getAccuracy() < 7)
                        accTime++;
                    if (accTime > 3)
                        stopLocationUpdates();

                }

            }
        };
        // Check permissions and request Location

        boolean ACCESS_COARSE_LOCATION_permission = ActivityCompat
                .checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED;
        boolean ACCESS_FINE_LOCATION_permission = (ActivityCompat
                .checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED);

        // Both coarse and fine permission must be granted here; otherwise no updates are requested
        // and the service stays started without them.
        if (
                ACCESS_COARSE_LOCATION_permission
                        &&
                        ACCESS_FINE_LOCATION_permission
        )

        {
            startLocationUpdates();
        }


        // START_NOT_STICKY means that if the system kills the process, the service is not
        // recreated until another start call arrives.
        return START_NOT_STICKY;
    }






    private void startLocationUpdates() {
        // Begin by checking if the device has the necessary location permissions.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Results are delivered on the main looper, so the callback runs on the same thread as
        // onStartCommand and onDestroy, which also touch acc and accTime.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback,
                Looper.getMainLooper());
    }

    private void stopLocationUpdates() {
        fusedLocationClient.removeLocationUpdates(locationCallback);
        // Resetting both values means a later start collects fixes from scratch instead of
        // comparing against the earlier best.
        acc = 10000;
        accTime = 0;
    }

    protected void createLocationRequest() {

        locationRequest=LocationRequest.create();

        // Updates arrive about every 10 seconds, but no faster than every 5 seconds when fixes
        // become available sooner.
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
    }
    private LocationRequest locationRequest;

    @Override
    public void onDestroy() {
        stopLocationUpdates();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
