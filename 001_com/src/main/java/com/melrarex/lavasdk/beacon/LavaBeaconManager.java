/*
 * Singleton that runs Bluetooth LE beacon monitoring for the SDK and reports beacon enter, exit
 * and nearby state to an app-supplied MonitorNotifier. setUp stores the application context and
 * starts BeaconDetectorService. initBluetoothScanning must create the scanner and BleScanCallback
 * before startScan can begin a low-power scan that is filtered to the beacons stored in SPManager.
 * Each result goes to validateBeacon, which parses the advertisement, matches it against the
 * stored beacons, records it in beaconHashMap and reschedules StopScanRunnable on stopHandler,
 * which ages out silent beacons. Scanning entry points return quietly unless the manager has a
 * context, the Bluetooth permissions are granted and LSDK.Area is enabled, and they print and
 * swallow exceptions.
 */
package com.melrarex.lavasdk.beacon;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.beacon.utils.ConversionUtils;
import com.melrarex.lavasdk.beacon.utils.ScanFilterUtils;
import com.melrarex.lavasdk.builder.area.AreaEnterOrExitBuilder;
import com.melrarex.lavasdk.model.beacon.IBeacon;
import com.melrarex.lavasdk.network.observer.area.AreaEnterOrExitListener;
import com.melrarex.lavasdk.service.BeaconDetectorService;
import com.melrarex.lavasdk.sp.SPManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class LavaBeaconManager {

    /**
     * Created lazily by either getInstance overload and shared by every caller; both overloads are
     * synchronized so only one instance is ever made.
     */
    private static LavaBeaconManager sInstance;
    /**
     * Delay, in milliseconds, between the latest validated sighting and the next age-out pass of
     * StopScanRunnable.
     */
    private final long BEACON_FINAL_STOP_DELAY = 10000; // 10s

    /**
     * Set only through setContext, so it always holds an application context and never an
     * activity.
     */
    private Context mContext;
    /**
     * Cached by getBluetoothAdapter on its first non-null lookup.
     */
    private BluetoothAdapter btAdapter = null;

    /**
     * Scanner and callback are both set by initBluetoothScanning; startScan does nothing while
     * either one is null, and stopBeaconDetectorService clears the callback so scanning needs a
     * new initBluetoothScanning call.
     */
    private BluetoothLeScanner scanner;
    private ScanCallback scanCallback;

    /**
     * App listener; it may be null, and the calls in this class check for that before invoking it.
     */
    MonitorNotifier monitorNotifier;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the singleton, so that
     * thread needs a Looper, and stopScanRunnable runs on it.
     */
    Handler stopHandler = new Handler();

    /**
     * Beacons seen recently, keyed by lower-case UUID string; validateBeacon adds and refreshes
     * entries and StopScanRunnable removes them, so major and minor do not separate entries.
     */
    HashMap<String, IBeacon> beaconHashMap = new HashMap<>();
    private final int BEACON_EXIT_CALL_INTERVEL = 30000;

    private LavaBeaconManager() {}

    /**
     * Used for BeaconMonitoring
     */
    public interface MonitorNotifier {
        /**
         * Called when a beacon becomes tracked, and again only after StopScanRunnable has reported
         * its exit.
         */
        void didEnterRegion(IBeacon bsObj);
        /**
         * Called by StopScanRunnable once an entered beacon has not been seen for more than 30
         * seconds.
         */
        void didExitRegion(IBeacon bsObj);
        /**
         * Receives a fresh list of all tracked beacons after every validated sighting, and an
         * empty list when monitoring stops or no beacons remain.
         */
        void didDetermineStateForRegion(ArrayList<IBeacon> iBeacons);
    }

    /**
     * Get Instance
     */
    public static synchronized LavaBeaconManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LavaBeaconManager();
        }

        // The context is refreshed on every call, so the latest non-null context wins, while a
        // null one keeps the previous context.
        sInstance.setContext(context);
        return sInstance;
    }

    /**
     * Does not set a context, so isInitialized stays false until some caller supplies one.
     */
    public static synchronized LavaBeaconManager getInstance() {
        if (sInstance == null) {
            sInstance = new LavaBeaconManager();
        }

        return sInstance;
    }

    /**
     * Set Application Notifier for Beacon
     */
    public void setNotifier(MonitorNotifier monitorNotifier) {
        this.monitorNotifier = monitorNotifier;
    }

    /**
     * Set context
     */
    public void setContext(Context context) {
        if (context != null) {
            this.mContext = context.getApplicationContext();
        }
    }

    /**
     * Get context
     */
    public Context getContext() {
        return mContext;
    }


    /**
     * Start Beacon Scanning
     */
    public void setUp(Context context) {
        if (context == null) {
            return;
        }

        try {
            // Stores the context before starting the service, because startBeaconDetectorService
            // needs isInitialized to be true.
            setContext(context.getApplicationContext());
            startBeaconDetectorService();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public void onCreate() {
        // Only starts scanning if initBluetoothScanning has already set up the scanner and the
        // callback.
        startScan();
    }

    /**
     * Initiate Bluetooth scanning
     */
    public void initBluetoothScanning() {
        try {
            // isInitialized runs first, so isBluetoothPermissionGranted can safely read the
            // singleton's context through the short-circuit &&.
            if (isInitialized() && isBluetoothPermissionGranted()
                    && LSDK.Area.isEnabled()) {
                //do nothing
            } else {
                return;
            }

            if (mContext == null) {
                return;
            }

            // This also requires both location permissions, on top of the Bluetooth ones checked
            // above.
            if (hasPermissions() == false) {
                return;
            }

            if (getBluetoothAdapter() == null) {
                return;
            }

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The platform returns a null scanner while Bluetooth is off, and startScan then
                // returns early.
                scanner = getBluetoothAdapter().getBluetoothLeScanner();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // PLS Keep this lollipop
                    // Each call makes a new callback object that replaces the previous reference.
                    scanCallback = new BleScanCallback(this);
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Check if Bluetooth scan permission is given
     */
    private boolean isBluetoothPermissionGranted() {
        // This reads the context through the static instance, which is why every caller checks
        // isInitialized first.
        if (ContextCompat.checkSelfPermission(LavaBeaconManager.sInstance.getContext(),
                Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(LavaBeaconManager.sInstance.getContext(),
                Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
            CLog.e("Bluetooth permission not given");
            return false;
        }

        return true;
    }

    private static boolean isInitialized() {
        if (LavaBeaconManager.sInstance == null
                || LavaBeaconManager.sInstance.getContext() == null) {
            CLog.e("LavaBeaconManager not initialized");
            return false;
        }

        return true;
    }

    /**
     * Initiate Bluetooth scan
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // Only request code 10101 is handled; other codes are ignored, and only the first
            // grant result is examined.
            case 10101: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        // Initialisation must come before startScan, because startScan returns
                        // early without a scanner and a callback.
                        initBluetoothScanning();
                        startScan();
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                } else {
                    CLog.e("Permission denied");
                }

                break;
            }
        }
    }

    /**
     * Refresh Bluetooth scan
     */
    public void refreshBeacon() {
        // Uses the same gate as startScan, plus the location permissions; startScan then stops and
        // restarts the scan so that it picks up the current stored-beacon filters.
        if (isInitialized() && isBluetoothPermissionGranted()
                && LSDK.Area.isEnabled()) {
            //do nothing
        } else {
            return;
        }

        if (hasPermissions() == false) {
            return;
        }

        try {
            startScan();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    private BluetoothAdapter getBluetoothAdapter() {
        try {
            // A null adapter, which means the device has no Bluetooth, is not cached, so later
            // calls look it up again.
            if (btAdapter == null) {
                btAdapter = BluetoothAdapter.getDefaultAdapter();
            }

            return btAdapter;
        } catch (Throwable tx) {
            tx.printStackTrace();
        }

        return null;
    }

    /**
     * Validate Beacon
     */
    final void validateBeacon(ScanRecord scanRecord, int rssi) {
        // Parses one advertisement into UUID, major, minor and measured power, keeps it only if
        // the UUID matches a stored beacon, then updates tracking, fires the callbacks and pushes
        // back the age-out pass.
        if (scanRecord == null) {
            return;
        }

        try {
            byte [] mScanRecord = null;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mScanRecord = scanRecord.getBytes();
            }

            if (mScanRecord == null)
                return;

            if (isInitialized() && isBluetoothPermissionGranted()
                    && LSDK.Area.isEnabled()) {
                //do nothing
            } else {
                return;
            }

            // With no stored beacons nothing can match, so every sighting is discarded.
            HashMap<String, IBeacon> localBeacons = SPManager.getInstance(getContext()).getBeacons();
            if (localBeacons == null || localBeacons.size() <= 0) {
                return;
            }

            // Searches offsets 2 to 5 for the 0x02 0x15 type and length pair of the beacon
            // payload. With startByte 2 the pair sits at bytes 4 and 5, the UUID at 6 to 21, major
            // at 22 to 23, minor at 24 to 25 and measured power at 26; a record too short for
            // these offsets throws and the outer catch drops the sighting.
            int startByte = 2;
            boolean patternFound = false;
            while (startByte <= 5) {
                // Masking with 0xff compares the unsigned byte value, because Java bytes are
                // signed.
                if (((int) mScanRecord[startByte + 2] & 0xff) == 0x02 && ((int) mScanRecord[startByte + 3] & 0xff) == 0x15) {
                    patternFound = true;
                    break;
                }

                startByte++;
            }

            if (!patternFound) {
                return;
            }

            byte[] uuidBytes = new byte[16];
            System.arraycopy(mScanRecord, startByte + 4, uuidBytes, 0, 16);
            UUID uuid = ConversionUtils.bytesToUuid(uuidBytes);

            int major = ConversionUtils.byteArrayToInteger(Arrays.copyOfRange(mScanRecord, startByte + 20, startByte + 22));
            int minor = ConversionUtils.byteArrayToInteger(Arrays.copyOfRange(mScanRecord, startByte + 22, startByte + 24));
            IBeacon blBObj = new IBeacon();
            blBObj.setUuid(uuid.toString().toLowerCase());
            blBObj.setMajor(String.valueOf(major));
            blBObj.setMinor(String.valueOf(minor));

            if (blBObj.getUuid() == null) {
                return;
            }

            // Matching uses the UUID alone, and unknown UUIDs are ignored; the stored entry
            // supplies the beacon id.
            IBeacon beacon = localBeacons.get(blBObj.getUuid().toLowerCase());
            if (beacon == null) {
                return;
            }

            double distance = 0.0;
            try {
                // The measured-power byte is signed, for example -59. With rssi -65 the ratio is
                // about 1.10, which gives 0.89976 * 1.10^7.7095 + 0.111, or about 2.01 m; with
                // rssi -50 the ratio is about 0.85, which gives 0.85^10, or about 0.19 m.
                distance = calculateDistance(mScanRecord[startByte + 24], rssi);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }

            IBeacon iBeacon = beaconHashMap.get(blBObj.getUuid().toLowerCase());

            blBObj.setBeaconId(beacon.getBeaconId());
            // On the first sighting the freshly parsed object itself becomes the tracked entry,
            // and later sightings refresh that same object.
            if (iBeacon == null) {
                iBeacon = blBObj;
                beaconHashMap.put(blBObj.getUuid().toLowerCase(), blBObj);
            }

            iBeacon.setBeaconId(beacon.getBeaconId());
            // The timestamp is what StopScanRunnable compares against its 30-second limit, so
            // every sighting keeps the beacon alive.
            iBeacon.setTimeStamp(getCurrentTimeStamp());
            iBeacon.setRssi(rssi);
            // The distance is truncated to an int before it is bucketed, so 2.01 m becomes 2 and
            // reads "Near".
            iBeacon.setDistance(getDistance((int) distance));
            try {
                // Four decimals, formatted with the default locale, so the decimal separator can
                // differ between devices.
                iBeacon.setAccuracy(String.format("%.4f", distance));
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }

            try {
                // The entered flag makes didEnterRegion fire once per stay; StopScanRunnable
                // clears it and removes the entry when the beacon goes quiet.
                if (iBeacon.isEntered() == false) {
                    if (monitorNotifier != null) {
                        monitorNotifier.didEnterRegion(iBeacon);
                    }

                    iBeacon.setEntered(true);
                }

                // A new list is built each time, so the listener can keep it without seeing later
                // changes to the map.
                ArrayList<IBeacon> nearBys_ = new ArrayList<>();
                for (String key_ : beaconHashMap.keySet()) {
                    IBeacon tempObj = beaconHashMap.get(key_);
                    nearBys_.add(tempObj);
                }

                if (monitorNotifier != null) {
                    monitorNotifier.didDetermineStateForRegion(nearBys_);
                }

                // Each sighting pushes the next age-out pass back to 10 seconds after this
                // sighting.
                if (beaconHashMap.size() > 0) {
                    if (stopHandler != null) {
                        startStopHandler();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startStopHandler() {
        // Gated like scanning, so with permission or area monitoring lost no age-out pass is
        // scheduled.
        if (isInitialized() && isBluetoothPermissionGranted()
                && LSDK.Area.isEnabled()) {
            //do nothing
        } else {
            return;
        }

        try {
            if (stopHandler != null) {
                // Removing before posting keeps at most one pending copy of the runnable, because
                // it also reposts itself.
                stopHandler.removeCallbacks(stopScanRunnable);
                stopHandler.postDelayed(stopScanRunnable, BEACON_FINAL_STOP_DELAY);
            }
        } catch (Throwable tx) {
            tx.printStackTrace();
        }
    }

    private void removeStopRunnable() {
        try {
            if (stopHandler != null) {
                // Cancels the pending age-out pass, which also ends its self-rescheduling cycle.
                stopHandler.removeCallbacks(stopScanRunnable);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Built during construction with this manager, so both handler methods always refer to the
     * same Runnable instance.
     */
    private Runnable stopScanRunnable = new StopScanRunnable(this);

    public void doGimbalBeaconEnterRequest(String iBeaconId,
                                           AreaEnterOrExitListener areaEnterOrExitListener) {
        // Needs only initialisation and area enabled, not Bluetooth permission; on failure the
        // listener gets false, -1 and a reason, and no request is made.
        if (isInitialized() && LSDK.Area.isEnabled()) {
            //do nothing
        } else {
            if (areaEnterOrExitListener != null) {
                areaEnterOrExitListener.onAreaEnterOrExit(false, -1,
                        !isInitialized() ? "SDK not initialized" : "area not enabled");
            }

            return;
        }

        try {
            AreaEnterOrExitBuilder areaEnterOrExitBuilder = LSDK.Area.getAreaEnterOrExitBuilder();
            // Tags the request with the given id, the fixed area type string and the authenticated
            // user's internal id before building it.
            areaEnterOrExitBuilder.setAreaId(iBeaconId)
                    .setAreaType("gimbalbeacon")
                    .setInternalId(LSDK.Auth.getInternalId());
            // The result is delivered through the listener by LSDK.Beacon; if building or sending
            // throws, the catch reports a failure instead.
            LSDK.Beacon.beaconEnterRequest(areaEnterOrExitBuilder.build(), areaEnterOrExitListener);
        } catch (Throwable ex) {
            ex.printStackTrace();
            if (areaEnterOrExitListener != null) {
                areaEnterOrExitListener.onAreaEnterOrExit(false, -1, "Gimbal enter request failure");
            }
        }
    }

    public void doGimbalBeaconExitRequest(String iBeaconId,
                                          AreaEnterOrExitListener areaEnterOrExitListener) {
        // Mirrors the enter request: the same gate, the same builder fields and the same failure
        // reporting, but it sends the exit call.
        if (isInitialized() && LSDK.Area.isEnabled()) {
            //doing nothing
        } else {
            if (areaEnterOrExitListener != null) {
                areaEnterOrExitListener.onAreaEnterOrExit(false, -1,
                        !isInitialized() ? "SDK not initialized" : "area not enabled");
            }

            return;
        }

        try {
            AreaEnterOrExitBuilder areaEnterOrExitBuilder = LSDK.Area.getAreaEnterOrExitBuilder();
            areaEnterOrExitBuilder.setAreaId(iBeaconId)
                    .setAreaType("gimbalbeacon")
                    .setInternalId(LSDK.Auth.getInternalId());
            LSDK.Beacon.beaconExitRequest(areaEnterOrExitBuilder.build(),
                    areaEnterOrExitListener);
        } catch (Throwable ex) {
            ex.printStackTrace();
            if (areaEnterOrExitListener != null) {
                areaEnterOrExitListener.onAreaEnterOrExit(false, -1,
                        "Gimbal enter request failure");
            }
        }
    }

    /**
     * Calculate distance
     */
    private double distanceFromRssi(int rssi, int txPower) {
        double ratio = ((txPower) - rssi-41) / (10.0 * 2.0);
        try {
            return Math.pow(10, ratio);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     *
     * @param txPower - Measured Power of 1 meter distance
     * @param rssi - Actual Power in distance
     */
    private double calculateDistance(int txPower, double rssi) {
        double distance = -1;
        // An rssi of 0 returns the -1 sentinel, which getDistance turns into "Unknown".
        if (rssi == 0) {
            return distance;
        } else {
            try {
                // Both values are usually negative dBm, so the ratio is positive: a signal
                // stronger than the measured power gives a ratio below 1, which selects the
                // power-of-ten branch for sub-metre distances.
                double ratio = rssi*1.0/txPower;
                if (ratio < 1.0) {
                    distance = Math.pow(ratio,10);
                } else {
                    distance = (0.89976)*Math.pow(ratio,7.7095) + 0.111;
                }
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }

        return distance;
    }


    /**
     * Get distance
     */
    private String getDistance(int distance) {

        // The int is compared with -1.0, so only the sentinel gives "Unknown"; then 0 is
        // "Immediate", 1 to 2 is "Near", and 3 or more is "Far".
        if (distance == -1.0) {
            return "Unknown";
        } else if(distance < 1) {
            return "Immediate";
        } else if (distance < 3) {
            return "Near";
        } else {
            return "Far";
        }
    }

    /**
     * Start beacon detector service
     */
    public void startBeaconDetectorService() {
        // Starts the service only on Lollipop and later, and only while the adapter exists and
        // Bluetooth is switched on; permissions are not checked here.
        if (isInitialized() && LSDK.Area.isEnabled()) {
            //doint nothing
        } else {
            return;
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            try {
                if (getBluetoothAdapter() != null) {

                    if (isBluetoothEnabled() == false) {
                        return;
                    }

                    // Uses the stored application context, so the service start does not depend on
                    // an activity.
                    Intent gimbalServiceIntent = new Intent(mContext, BeaconDetectorService.class);
                    mContext.startService(gimbalServiceIntent);
                }
            } catch (Throwable tx) {
                tx.printStackTrace();
            }
        }
    }

    private boolean isBluetoothEnabled() {
        // Any exception counts as Bluetooth being off.
        boolean bleEnabled = false;
        try {
            if (getBluetoothAdapter() != null && getBluetoothAdapter().isEnabled() == true) {
                bleEnabled = true;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return bleEnabled;
    }

    /**
     * Stop beacon detector service
     */
    public void stopBeaconDetectorService() {
        // Requires only a context, so monitoring can be torn down even after permissions or area
        // enablement are lost.
        if (isInitialized() == false) {
            return;
        }

        try {
            if (monitorNotifier != null) {
                // The empty list goes out first, so the app clears its nearby state before the
                // scan stops.
                monitorNotifier.didDetermineStateForRegion(new ArrayList<IBeacon>());
            }

            removeStopRunnable();

            Intent serviceIntent = new Intent(mContext, BeaconDetectorService.class);
            mContext.stopService(serviceIntent);

            try {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (scanner != null && scanCallback != null) {
                        // Results that are already batched are flushed after stopping, which can
                        // still deliver them to the callback, and then the callback is dropped so
                        // startScan stays idle until initBluetoothScanning runs again.
                        scanner.stopScan(scanCallback);
                        scanner.flushPendingScanResults(scanCallback);
                        scanCallback = null;
                    }
                }
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        } catch (Throwable tx) {
            tx.printStackTrace();
        }
    }

    /**
     * Start Bluetooth Scanning
     */
    public void startScan() {
        // Requires Bluetooth permissions, area enabled, an adapter with Bluetooth switched on, and
        // the scanner and callback from initBluetoothScanning.
        if (isInitialized() && isBluetoothPermissionGranted()
                && LSDK.Area.isEnabled()) {
            //do nothing
        } else {
            return;
        }

        try {
            if (getBluetoothAdapter() == null) {
                return;
            }

            if (isBluetoothEnabled() == false) {
                return;
            }

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                if (scanner == null || scanCallback == null) {
                    return;
                }

                List<ScanFilter> scanFilters = getScanFilters();
                // Stopping before starting restarts any running scan with the current filters;
                // with no stored beacons no scan is started.
                if (scanFilters.size() > 0) {
                    scanner.stopScan(scanCallback);
                    scanner.startScan(scanFilters, getScanSettings(), scanCallback);
                }
            }
        } catch (Throwable tx) {
            tx.printStackTrace();
        }
    }

    //check permission
    private boolean hasPermissions() {
        // All four permissions, two for Bluetooth and two for location, must be granted; a missing
        // context or any exception counts as not granted.
        try {
            if (getContext() == null) {
                return false;
            }

            boolean hasPermission =
                    (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);


            if (!hasPermission) {
                CLog.e("AREA, BLUETOOTH_ADMIN, ACCESS_FINE_LOCATION, ACCESS_FINE_LOCATION permission missing");
            }
            return hasPermission;

        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return false;
    }

    final long getCurrentTimeStamp() {
        // Wall-clock milliseconds, used both for sighting timestamps and for the age-out
        // comparison.
        return System.currentTimeMillis();
    }

    /**
     * Get scan filter
     */
    private List<ScanFilter> getScanFilters() {
        // Builds one platform filter per stored beacon through ScanFilterUtils; null filters are
        // skipped, and any failure returns the filters collected so far.
        List<ScanFilter> filters = new ArrayList<>();
        try {
            HashMap<String, IBeacon> hashMap = SPManager.getInstance(getContext()).getBeacons();

            Set<String> keys;
            if (hashMap != null) {
                keys = hashMap.keySet();
                Iterator<String> keyIt = keys.iterator();

                while (keyIt.hasNext()) {
                    // Keys are lower-cased before lookup, so an entry is found only when its
                    // stored key is already lower case.
                    IBeacon iBeacon = hashMap.get(keyIt.next().toLowerCase());
                    if (iBeacon == null) {
                        continue;
                    }

                    ScanFilter scanFilter = ScanFilterUtils.getScanFilter(iBeacon);
                    if (scanFilter != null) {
                        filters.add(scanFilter);
                    }
                }
            }

        } catch (Throwable tx) {
            tx.printStackTrace();
        }

        return filters;
    }


    private ScanSettings getScanSettings() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                ScanSettings.Builder builder = new ScanSettings.Builder();

                // With hardware batching, results arrive as batches about every 5 seconds through
                // onBatchScanResults; otherwise a delay of 0 delivers each advertisement through
                // onScanResult.
                builder.setReportDelay((getBluetoothAdapter() != null &&
                        getBluetoothAdapter().isOffloadedScanBatchingSupported())
                        ? 5000 : 0);

                builder.setScanMode(ScanSettings.SCAN_MODE_LOW_POWER);

                return builder.build();
            }
        } catch (Throwable tx) {
            tx.printStackTrace();
        }

        return null;
    }
}
