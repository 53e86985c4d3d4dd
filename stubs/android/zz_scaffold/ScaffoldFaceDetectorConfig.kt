// Temporary stand-in for the face-capture module (helper "face"), so that the verification SDK builds before that
// module lands in main: delete stubs/android/zz_scaffold/ once it has.
package com.elvirex.face.capture.face.config

import android.os.Parcel
import android.os.Parcelable
import com.elvirex.face.capture.BuildConfig

data class FaceDetectorConfig(
    val facePoseControls: FacePoseControls = FacePoseControls(),
    val cameraConfigs: CameraConfig = CameraConfig(),
    val detectionTimeout: DetectionTimeout = DetectionTimeout(),
    val loggerIntervalInSeconds: Long = 3,
    val isMaskDetectionEnabled: Boolean = BuildConfig.MASK_ENABLED,
    val faceBoundingBoxValidArea: FaceBoundingBoxValidArea = FaceBoundingBoxValidArea()
) : Parcelable {
    /**
     * Write order must match createFromParcel exactly. The parcel holds no field names or type
     * tags, so a swap shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        facePoseControls.writeToParcel(parcel, 0)
        cameraConfigs.writeToParcel(parcel, 0)
        detectionTimeout.writeToParcel(parcel, 0)
        parcel.writeLong(loggerIntervalInSeconds)
        // The Boolean is stored as an int 1 or 0, and any nonzero value reads back as true.
        parcel.writeInt(if (isMaskDetectionEnabled) 1 else 0)
        faceBoundingBoxValidArea.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FaceDetectorConfig> {
        /**
         * Nested configs are written inline with no class name, so each CREATOR reads its own
         * fields in place.
         */
        override fun createFromParcel(parcel: Parcel): FaceDetectorConfig {
            return FaceDetectorConfig(
                facePoseControls = FacePoseControls.createFromParcel(parcel),
                cameraConfigs = CameraConfig.createFromParcel(parcel),
                detectionTimeout = DetectionTimeout.createFromParcel(parcel),
                loggerIntervalInSeconds = parcel.readLong(),
                isMaskDetectionEnabled = parcel.readInt() != 0,
                faceBoundingBoxValidArea = FaceBoundingBoxValidArea.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<FaceDetectorConfig?> {
            return arrayOfNulls(size)
        }
    }
}
