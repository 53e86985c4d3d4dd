/*
 * Groups the face-count, pitch, yaw, roll, eye-distance, smile, luminance and mask settings with
 * defaults, and flattens them into a Parcel. Each nested range writes its own values in place, so
 * the parcel becomes one flat sequence that createFromParcel reads back by position.
 */
package com.elvirex.face.capture.face.config

import android.os.Parcel
import android.os.Parcelable

data class FacePoseControls(
    val maxFaceCount: Int = 1,
    val pitchRange: PitchRange = PitchRange(),
    val yawRange: YawRange = YawRange(),
    val rollRange: RollRange = RollRange(),
    val eyeDistance: EyeDistanceRange = EyeDistanceRange(),
    val smileProbability: Float = 0.99F,
    val minLuminance: Int = 100,
    val maskProbability: Float = 0.9F
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(maxFaceCount)
        pitchRange.writeToParcel(parcel, 0)
        yawRange.writeToParcel(parcel, 0)
        rollRange.writeToParcel(parcel, 0)
        eyeDistance.writeToParcel(parcel, 0)
        parcel.writeFloat(smileProbability)
        parcel.writeInt(minLuminance)
        parcel.writeFloat(maskProbability)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FacePoseControls> {
        override fun createFromParcel(parcel: Parcel): FacePoseControls {
            // Arguments are positional and must follow the write order: int, four nested ranges,
            // float, int, float. For example, reading minLuminance as a float would misparse it
            // and every value after it.
            return FacePoseControls(
                parcel.readInt(),
                PitchRange.createFromParcel(parcel),
                YawRange.createFromParcel(parcel),
                RollRange.createFromParcel(parcel),
                EyeDistanceRange.createFromParcel(parcel),
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<FacePoseControls?> {
            return arrayOfNulls(size)
        }
    }
}
