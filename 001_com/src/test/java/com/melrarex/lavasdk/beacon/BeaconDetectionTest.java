/*
 * Checks beacon detection under Robolectric. startWithAreas grants Bluetooth and location,
 * switches the adapter on, starts the SDK and waits for a stored area list. The first test drives
 * BeaconDetectorService through the shadow BLE scanner and follows one sighting to the server's
 * area record and to the enter and exit broadcasts. The second test feeds frames straight to
 * validateBeacon and watches a MonitorNotifier. The SDK is stopped once, after both tests.
 */
package com.melrarex.lavasdk.beacon;

import static com.melrarex.lavasdk.LavaTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.LavaTesting;
import com.melrarex.lavasdk.model.beacon.IBeacon;
import com.melrarex.lavasdk.service.BeaconDetectorService;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import stub.server.LavaApi;

/** iBeacons of the server's area list seen by the BLE scan are reported as area enter, and as exit 30 s later. */
@RunWith(RobolectricTestRunner.class)
public class BeaconDetectionTest {

    /**
     * The UUID the tests treat as listed in the server's areas: it passes the service's scan
     * filter and maps to area-practice.
     */
    private static final UUID AREA_BEACON = UUID.fromString("f7826da6-4fa2-4e98-8024-bc5b71e0893e");

    @AfterClass
    public static void leaveTheSdkUnstarted() {
        LavaTesting.stop();
    }

    @Test
    public void sightedBeaconIsEnteredThenLeft() {
        Application app = startWithAreas();
        // Enabling areas is expected to start BeaconDetectorService; the shadow only records the
        // start, so its intent is used to build the service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BeaconDetectorService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(BeaconDetectorService.class, started).create().startCommand(0, 1);

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        List<ShadowBluetoothLeScanner.ScanParams> scans = shadowOf(adapter.getBluetoothLeScanner()).getActiveScans();
        assertEquals(1, scans.size());
        // -60 is the RSSI the test expects to range as Near; the last argument is the timestamp in
        // nanoseconds.
        ScanResult seen = new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), frame(AREA_BEACON, 2, true), -60, 0);
        // The hand-built frame must pass the service's own filter, so the callback is fed only
        // what a real matching scan would deliver.
        assertTrue(scans.get(0).scanFilters().get(0).matches(seen));
        scans.get(0).scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, seen);

        String user = LSDK.Auth.getInternalId();
        // Detection and the server update run off the test thread, so waitFor polls until both the
        // area record and one broadcast appear.
        waitFor(() -> Boolean.TRUE.equals(LavaApi.inArea(user, "area-practice")) && reported(app).size() == 1);
        assertEquals("Near", reported(app).get(0).getDistance());
        // Ten seconds of looper time with a fresh sighting must not produce an exit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, reported(app).size());
        // The looper's clock moves, not the wall clock that stamps sightings: the sighting is made 31 s old.
        IBeacon sighting = LavaBeaconManager.getInstance().beaconHashMap.get(AREA_BEACON.toString());
        sighting.setTimeStamp(sighting.getTimeStamp() - 31_000);
        // With the sighting aged past 30 s, this advance is expected to report the exit: the
        // server shows the user out and a second broadcast follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> Boolean.FALSE.equals(LavaApi.inArea(user, "area-practice")) && reported(app).size() == 2);
        assertEquals(AREA_BEACON.toString(), reported(app).get(1).getUuid());
    }

    @Test
    public void framesAreMatchedByUuidAndRangedByTxPower() {
        startWithAreas();
        List<IBeacon> entered = new ArrayList<>();
        LavaBeaconManager.getInstance().setNotifier(new LavaBeaconManager.MonitorNotifier() {
            public void didEnterRegion(IBeacon b) { entered.add(b); }
            public void didExitRegion(IBeacon b) { }
            public void didDetermineStateForRegion(ArrayList<IBeacon> all) { }
        });
        LavaBeaconManager beacons = LavaBeaconManager.getInstance();
        // A random UUID is not in the area list, so no entry is reported.
        beacons.validateBeacon(frame(UUID.randomUUID(), 2, true), -60);
        assertEquals(0, entered.size());
        beacons.validateBeacon(frame(AREA_BEACON, 7, false), -80); // no flags: the frame starts 3 bytes earlier
        assertEquals(1, entered.size());
        assertEquals("area-practice", entered.get(0).getBeaconId());
        assertEquals("7", entered.get(0).getMinor());
        assertEquals("Far", entered.get(0).getDistance());
        // The same beacon again at -50 gives no second entry, but the object already reported is
        // updated in place, so it now reads Immediate.
        beacons.validateBeacon(frame(AREA_BEACON, 7, true), -50);
        assertEquals(1, entered.size());
        assertEquals("Immediate", entered.get(0).getDistance());
    }

    /** LSDK started, Bluetooth on and granted, areas on and fetched from the stand-in server. */
    private static Application startWithAreas() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LavaTesting.start();
        LSDK.Area.setEnabled(true);
        waitFor(() -> LSDK.Area.getStoredArea() != null);
        return app;
    }

    /** The beacons the service broadcast as entered or left. */
    private static List<IBeacon> reported(Application app) {
        // Reads every broadcast sent so far, in order, so index 0 is the enter and index 1 the
        // exit.
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.melrarex.lavasdk.BEACON_ENTER_EXIT".equals(i.getAction()))
                .map(i -> i.<Bundle>getParcelableExtra("BEACON_ENTER_EXIT_BROADCAST").<IBeacon>getParcelable("IBEACON"))
                .collect(Collectors.toList());
    }

    /** An advertisement: [flags], Apple manufacturer data 02 15, UUID, major 100, minor, Tx power -59. */
    private static ScanRecord frame(UUID uuid, int minor, boolean flags) {
        // 30 bytes with the 3-byte flags structure, 27 without: 6 header bytes, 16 of UUID, 2
        // major, 2 minor and 1 Tx power.
        ByteBuffer b = ByteBuffer.allocate(flags ? 30 : 27);
        if (flags) b.put(new byte[] {2, 1, 6});
        // ByteBuffer writes big-endian by default, so the UUID, major and minor go out most
        // significant byte first; minor is narrowed to 16 bits.
        return ScanRecord.parseFromBytes(b.put(new byte[] {0x1a, (byte) 0xff, 0x4c, 0, 2, 0x15})
                .putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits())
                .putShort((short) 100).putShort((short) minor).put((byte) -59).array());
    }
}
