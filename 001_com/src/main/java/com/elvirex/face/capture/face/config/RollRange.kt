/*
 * Holds a roll interval, defaulting to -15 through 15, and parcels it as two floats written and
 * read in the same order.
 */
package com.elvirex.face.capture.face.config

import android.os.Parcel
import android.os.Parcelable

data class RollRange(
    val minRoll: Float = -15.0F,
    val maxRoll: Float = 15.0F
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(minRoll)
        parcel.writeFloat(maxRoll)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RollRange> {
        override fun createFromParcel(parcel: Parcel): RollRange {
            return RollRange(parcel.readFloat(), parcel.readFloat())
        }
        /**
         * Returns an array of nulls with the requested size, for unparceling arrays of this type.
         */
        override fun newArray(size: Int): Array<RollRange?> = arrayOfNulls(size)
    }
}
