/*
 * Runs a periodic age-out pass over LavaBeaconManager's tracked beacons on the manager's
 * stopHandler. Each run reschedules itself 10 s later, then removes each entered beacon not seen
 * for more than 30 s and reports it through didExitRegion. For example, a beacon last seen at 0 s
 * survives the checks at 10, 20 and 30 s and is reported gone at about 40 s.
 */
package com.melrarex.lavasdk.beacon;

import com.melrarex.lavasdk.model.beacon.IBeacon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

class StopScanRunnable implements Runnable {
    final LavaBeaconManager beaconManager;
    StopScanRunnable(LavaBeaconManager beaconManager) {
        this.beaconManager = beaconManager;
    }

    @Override
    public void run() {
        try {

            // Reposting first keeps the 10-second cycle going even if the pass below throws.
            beaconManager.stopHandler.postDelayed(this, 10000L);

            Set<String> keys;
            keys = beaconManager.beaconHashMap.keySet();
            Iterator<String> keyIt = keys.iterator();

            while (keyIt.hasNext()) {
                String beaconKey_ = keyIt.next();

                IBeacon bsObj = (IBeacon)beaconManager.beaconHashMap.get(beaconKey_.toLowerCase());
                if ((beaconManager.getCurrentTimeStamp() - bsObj.getTimeStamp()) > 30000L && bsObj.isEntered()) {
                    bsObj.setEntered(false);
                    // remove through the iterator so the loop can go on
                    keyIt.remove();

                    if (beaconManager.monitorNotifier != null) {
                        beaconManager.monitorNotifier.didExitRegion(bsObj);
                    }
                }
            }

            if (beaconManager.beaconHashMap.keySet().size() == 0) {
                beaconManager.monitorNotifier.didDetermineStateForRegion(new ArrayList<IBeacon>());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
