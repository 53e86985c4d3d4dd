/*
 * Process-wide singleton that finds the device's last known location and checks or requests the
 * permissions the SDK needs. setUp must supply a Context first, because every permission check and
 * the Play services client use it. onCreate builds a GoogleApiClient and onStart connects it.
 * onConnected then caches the fused last location, and refreshLocation reads it on demand, falling
 * back to the GPS, network and passive platform providers. The cached location feeds
 * addLocationToJson, getLocationJson and getLastLocationString. requestPermission shows a settings
 * dialog wired to the two click listeners, reports an already granted state, or asks the system
 * with request code 10101, whose answer returns through onRequestPermissionsResult.
 */
package com.melrarex.lavasdk.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.LSDK;

import java.util.ArrayList;

import org.json.JSONObject;

public class LavaLocationManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static LavaLocationManager sInstance;

    /**
     * Synchronized, so concurrent first calls create a single instance; all state, including the
     * Context, lives in that instance.
     */
    public static synchronized LavaLocationManager getInstance() {
        if (sInstance == null) {
            sInstance = new LavaLocationManager();
        }
        return sInstance;
    }

    private LocationManager mLocationManager;
    /**
     * Last good location. It is only overwritten by a valid reading, so it keeps its previous
     * value when a refresh finds nothing.
     */
    private Location mLocation;

    private Context mContext;
    private GoogleApiClient mGoogleApiClient;

    /**
     * A reading at exactly 0.0, 0.0 is treated like null: (0.0, 0.0) is rejected, while (0.0,
     * 12.5) is kept.
     */
    private boolean isInvalidLocation(Location location) {
        return location == null || (location.getLatitude() == 0.0 && location.getLongitude() == 0.0);
    }

    /**
     * Uses the cached location without refreshing. On success the given object gains user_location
     * as {lon, lat}; otherwise the object is left untouched and an error is logged.
     */
    public void addLocationToJson(JSONObject jsonObject) {
        try {
            if (mLocation != null) {
                JSONObject locationObj = new JSONObject();
                locationObj.put("lon", mLocation.getLongitude());
                locationObj.put("lat", mLocation.getLatitude());
                jsonObject.put("user_location", locationObj);
            } else {
                CLog.e("Unable to put location object");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("Unable to put location object");
        }
    }

    /**
     * Adds fine, then coarse location, each only if it is not granted; an empty list means both
     * are held. Needs setUp to have run.
     */
    public ArrayList<String> constructMissingLocationPermissions() {
        ArrayList<String> missingPermissions = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        return missingPermissions;
    }

    /**
     * Same check over a fixed set of six permissions: both location permissions, network state,
     * internet and the two Bluetooth ones.
     */
    public ArrayList<String> constructMissingPermissions() {
        ArrayList<String> missingPermissions = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_NETWORK_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.INTERNET) !=
                PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.INTERNET);
        }
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH) !=
                PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.BLUETOOTH);
        }
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_ADMIN) !=
                PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.BLUETOOTH_ADMIN);
        }
        return missingPermissions;
    }

    public ArrayList<String> constructMissingPermissions(LSDK.Permission.Key key) {
        ArrayList<String> missingPermissions = new ArrayList<>();
        // The key's permission array comes from LSDK.Permission.keyPermissions, and each entry
        // that is not granted is added in array order.
        String[] requiredPermissions = LSDK.Permission.keyPermissions.get(key);

        for (String permission : requiredPermissions) {
            if (ActivityCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        return missingPermissions;
    }

    public String getLastLocationString() {
        if (mLocation != null) {
            return "Lat: " + mLocation.getLatitude() + " Long: " + mLocation.getLongitude();
        }
        return null;
    }

    public JSONObject getLocationJson() {
        try {
            // Runs a full refresh, so the result can be the earlier cached location when no source
            // gives a new valid one. It is null when nothing was ever found or when setUp or the
            // permission checks stop the refresh.
            Location location = getInstance().refreshLocation();

            if (location != null) {
                JSONObject locationObj = new JSONObject();
                locationObj.put("lon", location.getLongitude());
                locationObj.put("lat", location.getLatitude());
                return locationObj;
            } else {
                CLog.e("Unable to get location object");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("Unable to get location object");
        }
        return null;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        try {
            // Both fine and coarse must be granted; otherwise the connection stays up but nothing
            // is cached.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED || ActivityCompat
                    .checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                CLog.e("Location Manager permission not given");
                return;
            }
            Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

            // An invalid reading leaves any earlier location in place.
            if (!isInvalidLocation(location)) {
                mLocation = location;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Suspension and failure are ignored here; a later onStart connects the client again when it
     * is neither connected nor connecting.
     */
    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    // Lifecycle
    public void onCreate() {
        try {
            // Built once; later calls reuse the existing client, so the callbacks are registered a
            // single time.
            if (mGoogleApiClient == null) {
                mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 10101 is the request code that requestPermission passes to the system.
        if (requestCode == 10101) {

            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                refreshLocation();
            } else {
                CLog.e("Permission denied");
                CLog.critical("Location permission denied. Services which require location will not work");
            }
        }
    }

    public void onStart() {
        try {
            // Skips connect when a connection is already established or in progress.
            if (mGoogleApiClient != null && (!mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting())) {
                mGoogleApiClient.connect();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onStop() {
        try {
            // The client object is kept after disconnecting, so the next onStart can reconnect it.
            if (mGoogleApiClient != null) {
                mGoogleApiClient.disconnect();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("MissingPermission")
    public Location refreshLocation() {
        Location location;

        // Without setUp there is no Context to check permissions against, so null is returned
        // instead of the cached value.
        if (mContext == null) {
            CLog.e("Location Manager not setUp");
            return null;
        } else if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED || ActivityCompat
                .checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            CLog.e("Location Manager permission not given");
            return null;
        }
        location = null;
        try {
            // Builds and starts the client when onCreate was never called. Because connect is
            // asynchronous, this first read may not yield a fused location. Any Throwable is
            // swallowed so that the platform providers are still tried.
            if (mGoogleApiClient == null) {
                onCreate();
                onStart();
            }
            location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (isInvalidLocation(location)) {
            // The system LocationManager is fetched only when the fused reading is unusable. The
            // next two checks can reach it only in that case, because a valid location skips all
            // three fallbacks.
            mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (isInvalidLocation(location)) {
            location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (isInvalidLocation(location)) {
            location = mLocationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        }
        // The method returns the cached field, so a refresh that finds nothing still returns the
        // last good location.
        if (!isInvalidLocation(location)) {
            mLocation = location;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("refreshLocation() called with: ");
        stringBuilder.append(mLocation == null ? "null" : "lat " + mLocation.getLatitude() + "lon " + mLocation.getLongitude());
        CLog.d(stringBuilder.toString());
        return mLocation;
    }

    /**
     * Checks the permissions mapped to the key against mContext, so setUp must have run. The
     * activity is used for the rationale check, the dialog and the system request.
     */
    public void requestPermission(final Activity activity, LSDK.Permission.Key permissions, final LSDK.Permission.PermissionStatusListener permissionStatusListener) {
        if (permissions == null) {
            CLog.e("Cannot request permission, permission key is null");
            return;
        }
        String[] permissionToPrompt = LSDK.Permission.keyPermissions.get(permissions);
        boolean isNeverPrompt = false;
        boolean isPermissionGranted = false;
        // A key with no mapped permissions, or an empty array, returns without calling the
        // listener.
        if (permissionToPrompt != null && permissionToPrompt.length > 0) {
            isPermissionGranted = true;
            for (String ppermission : permissionToPrompt) {
                // Stays true only while every permission checked so far is granted.
                isPermissionGranted = isPermissionGranted && (ActivityCompat.checkSelfPermission(mContext, ppermission) == PackageManager.PERMISSION_GRANTED);
                // Always false below Android M. The first permission for which the system would
                // show a rationale stops the loop and sends control to the settings dialog.
                isNeverPrompt = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.shouldShowRequestPermissionRationale(ppermission);

                if (isNeverPrompt) {
                    break;
                }
            }
        } else {
            return;
        }

        if (isNeverPrompt) {

            // The message uses the key's enum constant name in lower case; for example, a constant
            // FOO reads "your foo".
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setMessage("We would like to access your " + permissions.name().toLowerCase() + " which has currently not been granted. "
                            + "Please navigate to settings to grant the appropriate permissions.")
                    .setPositiveButton("Open settings", new OpenSettingsClickListener(this,activity,permissionStatusListener))
                    .setNegativeButton(android.R.string.cancel,new CancelSettingsListener(this,permissionStatusListener));
            // Not cancelable, so the user has to pick one of the two buttons, and each button's
            // listener reports its own status.
            builder.setCancelable(false);
            builder.show();
            return;
        }

        if (isPermissionGranted) {
            if (permissionStatusListener != null) {
                permissionStatusListener.onPermissionStatus(LSDK.Permission.Status.PERMISSION_ALREADY_GRANTED);
            }
        } else {
            // Below Android M nothing is requested and the listener gets no callback. On M and
            // above the outcome arrives through onRequestPermissionsResult, not through the
            // listener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.requestPermissions(permissionToPrompt, 10101);
            }
        }
    }

    /**
     * Must run before any permission check or client creation; the Context is held for the
     * singleton's lifetime.
     */
    public void setUp(Context context) {
        mContext = context;
    }
}
