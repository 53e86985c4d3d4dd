package com.melrarex.lavasdk.beacon.utils;

import android.bluetooth.le.ScanFilter;
import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.model.beacon.IBeacon;

import java.util.UUID;

/**
 * A Bluetooth LE scan filter that lets through only the iBeacon advertisements of one beacon's proximity UUID
 * (Apple manufacturer data 0x004C, type 0x02 length 0x15, then the UUID).
 */
public final class ScanFilterUtils {

    private static final int APPLE_MANUFACTURER_ID = 0x004C;

    private ScanFilterUtils() {
    }

    public static ScanFilter getScanFilter(IBeacon beacon) {
        if (beacon == null || TextUtils.isEmpty(beacon.getUuid())) return null;
        try {
            byte[] uuid = ConversionUtils.uuidToBytes(UUID.fromString(beacon.getUuid()));
            byte[] data = new byte[23];
            byte[] mask = new byte[23];
            data[0] = 0x02;
            data[1] = 0x15;
            System.arraycopy(uuid, 0, data, 2, 16);
            for (int i = 0; i < 18; i++) mask[i] = (byte) 0xff;
            return new ScanFilter.Builder().setManufacturerData(APPLE_MANUFACTURER_ID, data, mask).build();
        } catch (IllegalArgumentException e) {
            CLog.e("Invalid beacon uuid " + beacon.getUuid());
            return null;
        }
    }
}
