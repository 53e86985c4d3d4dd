package com.elvirex.face.capture.face.config

import android.os.Parcel
import android.os.Parcelable

public data class DetectionTimeout(
    /**
     * The timeout of the detection.
     * @param timeoutToCaptureInMillis The time of timeout in milliseconds.
     * Note: The default value is 60 seconds
     */
    val timeoutToCaptureInMillis: Long = 60000
) : Parcelable {
    override fun describeContents() = 0

    /**
     * A single long is written. The creator reads it back into the only constructor parameter.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(timeoutToCaptureInMillis)
    }

    /**
     * The companion must be named CREATOR for Android to rebuild this object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<DetectionTimeout> {
        override fun createFromParcel(parcel: Parcel): DetectionTimeout {
            return DetectionTimeout(parcel.readLong())
        }

        override fun newArray(size: Int): Array<DetectionTimeout?> {
            return arrayOfNulls(size)
        }

    }
}
