/*
 * Holds a pitch interval, defaulting to -20 through 20, and parcels it as two consecutive floats.
 */
package com.elvirex.face.capture.face.config

import android.os.Parcel
import android.os.Parcelable

data class PitchRange(
    val minPitch: Float = -20.0F,
    val maxPitch: Float = 20.0F
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(minPitch)
        parcel.writeFloat(maxPitch)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PitchRange> {
        override fun createFromParcel(parcel: Parcel): PitchRange {
            // Kotlin evaluates arguments left to right, so the first float read becomes minPitch
            // and the second becomes maxPitch, matching writeToParcel.
            return PitchRange(parcel.readFloat(), parcel.readFloat())
        }

        override fun newArray(size: Int): Array<PitchRange?> {
            return arrayOfNulls(size)
        }
    }
}
