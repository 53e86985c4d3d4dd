/*
 * Receives Bluetooth LE scan results from the platform scanner and passes each advertisement's
 * scan record and signal strength to LavaBeaconManager.validateBeacon, which does all parsing and
 * tracking. Batched and single results take the same path, and the manager's scan settings decide
 * which of the two arrives.
 */
package com.melrarex.lavasdk.beacon;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.melrarex.generalutil.CLog;

import java.util.List;

class BleScanCallback extends ScanCallback {

    final LavaBeaconManager beaconManager;
    BleScanCallback(LavaBeaconManager beaconManager) {
        this.beaconManager = beaconManager;
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);

        // A null or empty batch returns before logging, so only non-empty batches reach the
        // manager.
        if (results == null || results.size() <= 0) {
            return;
        }

        CLog.e("onBatchScanResults " + beaconManager.getCurrentTimeStamp());

        for (ScanResult scanResult: results
                ) {

            if (scanResult == null) {
                continue;
            }

            beaconManager.validateBeacon(scanResult.getScanRecord(), scanResult.getRssi());
        }
    }

    @Override
    public void onScanFailed(int i) {
        super.onScanFailed(i);
    }

    @Override
    public void onScanResult(int i, ScanResult scanResult) {
        // A missing scan record is dropped here, before the timestamp log line, although
        // validateBeacon also rejects null records.
        if (scanResult == null || scanResult.getScanRecord() == null) {
            return;
        }

        CLog.e("scanCallback " + beaconManager.getCurrentTimeStamp());

        beaconManager.validateBeacon(scanResult.getScanRecord(), scanResult.getRssi());
    }
}
