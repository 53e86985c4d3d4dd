/*
 * Holds the haptic settings and flattens them into a Parcel in a fixed order: two booleans stored
 * as ints, then the vibration count, then each Vibration written by its own writeToParcel. The
 * creator reads the fields back in exactly that order, so changing the order on either side breaks
 * the round trip.
 */
package com.elvirex.verification.sdk.data.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

data class HapticFeedbackConfig(
    val enabled: Boolean = false,
    val legacyEnabled: Boolean = false,
    val vibrations: List<Vibration> =
        listOf(
            Vibration(
                durationInMillis = 70,
                intensity = 55,
            ),
            Vibration(
                durationInMillis = 60,
                intensity = 0,
            ),
            Vibration(
                durationInMillis = 50,
                intensity = 65,
            ),
        ),
) : Parcelable {
    @SuppressLint("ParcelCreator")
    class HapticFeedbackConfigCreator : Parcelable.Creator<HapticFeedbackConfig> {
        override fun createFromParcel(source: Parcel): HapticFeedbackConfig {
            val enabled = source.readInt() != 0
            val legacyEnabled = source.readInt() != 0
            // The count written before the list says how many Vibration records follow, and a
            // count of zero gives an empty list.
            val vibrationsSize = source.readInt()
            val vibrations =
                List(vibrationsSize) {
                    Vibration.CREATOR.createFromParcel(source)
                }
            return HapticFeedbackConfig(enabled, legacyEnabled, vibrations)
        }

        override fun newArray(size: Int): Array<out HapticFeedbackConfig?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        // Each boolean is written as 1 or 0, and any nonzero int reads back as true.
        dest.writeInt(if (enabled) 1 else 0)
        dest.writeInt(if (legacyEnabled) 1 else 0)
        dest.writeInt(vibrations.size)
        vibrations.forEach {
            it.writeToParcel(dest, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HapticFeedbackConfig> = HapticFeedbackConfigCreator()
    }
}
