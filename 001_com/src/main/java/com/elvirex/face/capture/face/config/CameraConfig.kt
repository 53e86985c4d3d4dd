package com.elvirex.face.capture.face.config

import android.os.Parcel
import android.os.Parcelable

public data class CameraConfig(
    /**
     * Read only
     * Minimum milliseconds for FaceCaptureStatus.Ready
     */
    val minimumMillisForReady  : Long = 1000,

    /**
     * Clean status accumulator when FaceCaptureStatus change,
     */
    val clearStatusAccumulatorWhenNewStatus : Boolean = false,

    /**
     * Quantity of frames that are acceptable with a invalid status before to change the status to an Error
     */
    val lastAcceptableFrames: Int = 5,
): Parcelable {
    override fun describeContents() = 0
    /**
     * Fields must be written in the same order that createFromParcel reads them. The boolean is
     * stored as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(minimumMillisForReady)
        parcel.writeInt(if(clearStatusAccumulatorWhenNewStatus) 1 else 0)
        parcel.writeInt(lastAcceptableFrames)
    }

    /**
     * Android looks up the Parcelable creator by the name CREATOR, so this companion must keep
     * that name.
     */
    companion object CREATOR : Parcelable.Creator<CameraConfig> {
        override fun createFromParcel(parcel: Parcel) = CameraConfig(
            /*minimumMillisForReady = */parcel.readLong(),
            /*clearStatusAccumulatorWhenNewStatus = */parcel.readInt() != 0,
            /*lastAcceptableFrames = */parcel.readInt(),
        )

        override fun newArray(size: Int): Array<CameraConfig?> = arrayOfNulls(
            /*size = */size
        )
    }
}
