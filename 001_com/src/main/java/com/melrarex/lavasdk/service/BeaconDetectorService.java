/*
 * Runs as a sticky background service that starts beacon scanning through LavaBeaconManager and
 * registers itself as the notifier. Range updates are rebroadcast as a beacon list, and non-empty
 * lists are throttled. Enter and exit callbacks are gated by a per-UUID flag in MySQLiteHelper,
 * where 0 means outside and 1 means inside. An enter/exit broadcast is sent only after
 * BeaconEnterListener or BeaconExitListener sees the server request succeed.
 */
package com.melrarex.lavasdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.beacon.LavaBeaconManager;
import com.melrarex.lavasdk.builder.area.AreaEnterOrExitBuilder;
import com.melrarex.lavasdk.db.MySQLiteHelper;
import com.melrarex.lavasdk.model.beacon.IBeacon;

import java.util.ArrayList;

public class BeaconDetectorService extends Service implements LavaBeaconManager.MonitorNotifier {

    /**
     * Time in ms of the last broadcast of a non-empty list; only such broadcasts update it.
     */
    private long mPrevioudBraodCastTimeStamp = 0;
    /**
     * Minimum gap in ms between non-empty list broadcasts; a gap of exactly 2000 is still dropped
     * because the check uses <=.
     */
    private final int BROADCAST_TIME_INTERVEL = 2000;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The list goes under "IBEACON" inside a Bundle stored under "BEACON_BROADCAST", so receivers
     * must read the bundle first.
     */
    private void broadcast(ArrayList<IBeacon> mIBeacons) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.melrarex.lavasdk.BEACON_UPDATE");
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("IBEACON", mIBeacons);
            intent.putExtra("BEACON_BROADCAST", bundle);
            sendBroadcast(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The enter and exit listeners both call this, and the intent carries only the beacon, not the
     * direction.
     */
    final void broadcastBeaconEnterORExit(IBeacon iBeacon) {

        try {
            Intent intent = new Intent();
            intent.setAction("com.melrarex.lavasdk.BEACON_ENTER_EXIT");

            Bundle bundle = new Bundle();
            bundle.putParcelable("IBEACON", iBeacon);

            intent.putExtra("BEACON_ENTER_EXIT_BROADCAST", bundle);

            sendBroadcast(intent);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }

    /**
     * Context and notifier are set before scanning starts and beacons are refreshed; a failure
     * here is only printed.
     */
    private void initializeBeaconModule() {
        try {
            LavaBeaconManager.getInstance().setContext(getApplicationContext());
            LavaBeaconManager.getInstance().setNotifier(this);
            LavaBeaconManager.getInstance().initBluetoothScanning();
            LavaBeaconManager.getInstance().refreshBeacon();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void didDetermineStateForRegion(ArrayList<IBeacon> beacons) {
        if (beacons == null)
            return;

        try {
            // Empty lists skip the throttle and are broadcast at once. Example: last broadcast at
            // T, lists at T+1500 and T+2000 are dropped, and a list at T+2100 is sent and becomes
            // the new T.
            if (beacons.size() > 0) {
                long currentTimeStamp = getCurrentTimeStamp();
                if (currentTimeStamp - mPrevioudBraodCastTimeStamp <= BROADCAST_TIME_INTERVEL)
                    return;

                mPrevioudBraodCastTimeStamp = currentTimeStamp;
            }

            broadcast(beacons);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void didEnterRegion(IBeacon iBeacon) {

        try {
            // A request is sent only when the beacon is recorded as outside (flag 0), so repeated
            // enter callbacks for a beacon already inside are ignored.
            if (MySQLiteHelper.getInstance(this).getBeaconFlag(iBeacon.getUuid()) == 0) {
                AreaEnterOrExitBuilder builder = LSDK.Area.getAreaEnterOrExitBuilder();
                builder.setAreaId(iBeacon.getBeaconId())
                        .setAreaType("ibeacon")
                        .setInternalId(LSDK.Auth.getInternalId());

                // The flag is set to 1 before the request goes out and is not reset by the
                // listener, while the broadcast waits for success.
                MySQLiteHelper.getInstance(getApplicationContext()).addOrUpdateBeacon(iBeacon.getUuid(), 1);
                LSDK.Beacon.beaconEnterRequest(builder.build(), new BeaconEnterListener(this, iBeacon));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void didExitRegion(IBeacon iBeacon) {

        try {
            // Mirrors didEnterRegion: only a beacon marked inside (flag 1) triggers an exit
            // request, and its flag is set to 0 first.
            if (MySQLiteHelper.getInstance(this).getBeaconFlag(iBeacon.getUuid()) == 1) {
                AreaEnterOrExitBuilder builder = LSDK.Area.getAreaEnterOrExitBuilder();
                builder.setAreaId(iBeacon.getBeaconId())
                        .setAreaType("ibeacon")
                        .setInternalId(LSDK.Auth.getInternalId());

                MySQLiteHelper.getInstance(getApplicationContext()).addOrUpdateBeacon(iBeacon.getUuid(), 0);
                LSDK.Beacon.beaconExitRequest(builder.build(), new BeaconExitListener(this, iBeacon));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initializeBeaconModule();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed; onCreate then
        // starts scanning again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
