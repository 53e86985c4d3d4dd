package com.elvirex.face.capture.face.config

import android.os.Parcel
import android.os.Parcelable

/**
 * The defaults on a 480 px wide image allow roughly 70 to 80 px between the eyes.
 */
public data class EyeDistanceRange(
    /**
     * Minimum face distance allow constraint
     * It will be ratio to image width pixels.
     * Default value is 0.146.
     */
     val eyeDistanceMinRatio: Double = 0.146,

    /**
     * Maximum face distance allow constraint
     * It will be ratio to image width pixels.
     * Default value is 0.166.
     */
     val eyeDistanceMaxRatio: Double = 0.166
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The minimum must be written before the maximum, because createFromParcel passes the reads to
     * the constructor in order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(eyeDistanceMinRatio)
        parcel.writeDouble(eyeDistanceMaxRatio)
    }

    companion object CREATOR : Parcelable.Creator<EyeDistanceRange> {
        override fun createFromParcel(parcel: Parcel): EyeDistanceRange {
            return EyeDistanceRange(parcel.readDouble(), parcel.readDouble())
        }

        override fun newArray(size: Int): Array<EyeDistanceRange?> {
            return arrayOfNulls(size)
        }
    }
}
