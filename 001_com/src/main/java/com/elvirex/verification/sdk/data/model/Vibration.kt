/*
 * Describes one vibration step as a duration in milliseconds and an intensity, parcelled as a long
 * and then an int. HapticFeedbackConfig writes and reads whole lists of these, so this order also
 * fixes its parcel layout.
 */
package com.elvirex.verification.sdk.data.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

data class Vibration(
    val durationInMillis: Long,
    val intensity: Int,
) : Parcelable {
    @SuppressLint("ParcelCreator")
    class VibrationCreator : Parcelable.Creator<Vibration> {
        override fun createFromParcel(source: Parcel): Vibration {
            // The arguments are evaluated in the order written, so the long is read before the
            // int, which matches writeToParcel.
            return Vibration(
                durationInMillis = source.readLong(),
                intensity = source.readInt(),
            )
        }

        override fun newArray(size: Int): Array<out Vibration?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeLong(durationInMillis)
        dest.writeInt(intensity)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Vibration> = VibrationCreator()
    }
}
