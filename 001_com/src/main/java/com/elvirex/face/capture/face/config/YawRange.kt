/*
 * Holds a yaw window, from -22 to 22 by default, and implements Parcelable so it can travel inside
 * Android bundles and intents.
 */
package com.elvirex.face.capture.face.config

import android.os.Parcel
import android.os.Parcelable

data class YawRange(
    val minYaw: Float = -22f,
    val maxYaw: Float = 22f
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(minYaw)
        parcel.writeFloat(maxYaw)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<YawRange> {
        override fun createFromParcel(parcel: Parcel): YawRange {
            // Reads minYaw then maxYaw, the same order writeToParcel wrote them; swapping the
            // reads would swap the bounds.
            return YawRange(parcel.readFloat(), parcel.readFloat())
        }

        override fun newArray(size: Int): Array<YawRange?> {
            return arrayOfNulls(size)
        }
    }
}
