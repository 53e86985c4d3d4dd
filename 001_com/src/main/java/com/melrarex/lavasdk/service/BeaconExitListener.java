/*
 * Handles the result of a beacon exit request. On success it has the service broadcast the beacon
 * on the enter/exit action; the status code and message are not used.
 */
package com.melrarex.lavasdk.service;

import com.melrarex.lavasdk.model.beacon.IBeacon;
import com.melrarex.lavasdk.network.observer.area.AreaEnterOrExitListener;

class BeaconExitListener implements AreaEnterOrExitListener {

    final BeaconDetectorService service;
    final IBeacon beacon;

    BeaconExitListener(BeaconDetectorService service, IBeacon beacon) {
        this.service = service;
        this.beacon = beacon;
    }

    @Override
    public void onAreaEnterOrExit(boolean s, int statusCode, String msg) {
        if(s){
            service.broadcastBeaconEnterORExit(beacon);
        }
    }
}
