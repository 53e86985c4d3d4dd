/*
 * Carries two crop proportions, a target eye distance in pixels and an on/off flag. They are
 * parcelled as two floats and then two ints, in the order the properties are declared, and the
 * creator must read them in that same order.
 */
package com.elvirex.verification.sdk.data.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

data class ImagePostProcessing(
    val cropHeightPercentage: Float = 0.5f,
    val cropWidthPercentage: Float = 0.3f,
    val scaledEyeDistancePx: Int = 250,
    val enabled: Boolean = true,
) : Parcelable {
    @SuppressLint("ParcelCreator")
    class ImagePostProcessingCreator : Parcelable.Creator<ImagePostProcessing> {
        override fun createFromParcel(source: Parcel): ImagePostProcessing {
            val cropHeightPercentage = source.readFloat()
            val cropWidthPercentage = source.readFloat()
            // This reads the value written from scaledEyeDistancePx; the local name differs, but
            // its position in the parcel matches.
            val postProcessEyeDistancePx = source.readInt()
            // The flag is stored as 1 or 0, and any nonzero int reads back as true.
            val enabled = source.readInt() != 0
            return ImagePostProcessing(
                cropHeightPercentage,
                cropWidthPercentage,
                postProcessEyeDistancePx,
                enabled,
            )
        }

        override fun newArray(size: Int): Array<out ImagePostProcessing?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeFloat(cropHeightPercentage)
        parcel.writeFloat(cropWidthPercentage)
        parcel.writeInt(scaledEyeDistancePx)
        parcel.writeInt(if (enabled) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImagePostProcessing> = ImagePostProcessingCreator()
    }
}
