/*
 * Parcelable settings holding an enabled flag and two float limits, disabled by default.
 */
package com.elvirex.face.capture.face.config

import android.os.Parcel
import android.os.Parcelable

public data class FaceBoundingBoxValidArea(
    val enabled: Boolean = false,
    val verticalLimit: Float = 0.4f,
    val horizontalLimit: Float = 0.8f
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order, with enabled first as an int and then vertical and horizontal, must match
     * the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (enabled) 1 else 0)
        parcel.writeFloat(verticalLimit)
        parcel.writeFloat(horizontalLimit)
    }

    companion object CREATOR : Parcelable.Creator<FaceBoundingBoxValidArea> {
        override fun createFromParcel(parcel: Parcel): FaceBoundingBoxValidArea {
            // Any nonzero int is read back as enabled.
            return FaceBoundingBoxValidArea(
                enabled = parcel.readInt() != 0,
                verticalLimit = parcel.readFloat(),
                horizontalLimit = parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<FaceBoundingBoxValidArea?> {
            return arrayOfNulls(size)
        }
    }
}
