package com.melrarex.lavasdk.beacon.utils;

import java.nio.ByteBuffer;
import java.util.UUID;

/** Reads the parts of an iBeacon advertisement: the 16-byte proximity UUID and the big-endian major/minor. */
public final class ConversionUtils {

    private ConversionUtils() {
    }

    public static UUID bytesToUuid(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        return new UUID(buffer.getLong(), buffer.getLong());
    }

    public static byte[] uuidToBytes(UUID uuid) {
        return ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array();
    }

    public static int byteArrayToInteger(byte[] bytes) {
        return ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
    }
}
