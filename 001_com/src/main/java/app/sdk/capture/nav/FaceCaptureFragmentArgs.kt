/*
 * Rebuilds the four required face capture inputs from a navigation Bundle stored under the keys
 * "identifierType", "faceDetectorConfig", "imagePostProcessing" and "hapticFeedbackConfig".
 * fromBundle reads the keys in that order and throws on the first problem, so a Bundle missing
 * several keys reports only the earliest one. Every argument is mandatory: none has a default and
 * none may be null. The returned data class holds only non-null values, so callers need no further
 * checks.
 */
package app.sdk.capture.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.elvirex.face.capture.face.config.FaceDetectorConfig
import com.elvirex.verification.sdk.data.model.HapticFeedbackConfig
import com.elvirex.verification.sdk.data.model.IdentifierType
import com.elvirex.verification.sdk.data.model.ImagePostProcessing
import java.io.Serializable

/**
 * As a data class, two instances are equal when all four fields are equal, and copy() can replace
 * a single field.
 */
data class FaceCaptureFragmentArgs(
    val identifierType: IdentifierType,
    val faceDetectorConfig: FaceDetectorConfig,
    val imagePostProcessing: ImagePostProcessing,
    val hapticFeedbackConfig: HapticFeedbackConfig
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FaceCaptureFragmentArgs {
            // Setting the class loader before any get lets the Bundle unmarshal Parcelable or
            // Serializable values using this class's loader.
            bundle.setClassLoader(FaceCaptureFragmentArgs::class.java.classLoader)
            val identifierType: IdentifierType?
            if (bundle.containsKey("identifierType")) {
                // This class-level test gives the same answer on every call and never inspects the
                // stored value.
                if (Parcelable::class.java.isAssignableFrom(IdentifierType::class.java) || Serializable::class.java.isAssignableFrom(
                        IdentifierType::class.java
                    )
                ) {
                    // The nullable cast lets a stored null reach the check below; a value of some
                    // other type fails the cast with ClassCastException instead.
                    identifierType = bundle.get("identifierType") as IdentifierType?
                    if (identifierType == null) {
                        throw IllegalArgumentException("Argument \"identifierType\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(IdentifierType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // An absent key and a null value are separate errors: a Bundle without
                // "identifierType" fails here, while one mapping "identifierType" to null fails
                // above.
                throw IllegalArgumentException("Required argument \"identifierType\" is missing and does not have an android:defaultValue")
            }

            val faceDetectorConfig: FaceDetectorConfig?
            if (bundle.containsKey("faceDetectorConfig")) {
                if (Parcelable::class.java.isAssignableFrom(FaceDetectorConfig::class.java) || Serializable::class.java.isAssignableFrom(
                        FaceDetectorConfig::class.java
                    )
                ) {
                    // Same read-then-check pattern as identifierType; it runs only after
                    // identifierType was read successfully.
                    faceDetectorConfig = bundle.get("faceDetectorConfig") as FaceDetectorConfig?
                    if (faceDetectorConfig == null) {
                        throw IllegalArgumentException("Argument \"faceDetectorConfig\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(FaceDetectorConfig::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"faceDetectorConfig\" is missing and does not have an android:defaultValue")
            }

            val imagePostProcessing: ImagePostProcessing?
            if (bundle.containsKey("imagePostProcessing")) {
                if (Parcelable::class.java.isAssignableFrom(ImagePostProcessing::class.java) || Serializable::class.java.isAssignableFrom(
                        ImagePostProcessing::class.java
                    )
                ) {
                    imagePostProcessing = bundle.get("imagePostProcessing") as ImagePostProcessing?
                    if (imagePostProcessing == null) {
                        throw IllegalArgumentException("Argument \"imagePostProcessing\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(ImagePostProcessing::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"imagePostProcessing\" is missing and does not have an android:defaultValue")
            }

            val hapticFeedbackConfig: HapticFeedbackConfig?
            if (bundle.containsKey("hapticFeedbackConfig")) {
                if (Parcelable::class.java.isAssignableFrom(HapticFeedbackConfig::class.java) || Serializable::class.java.isAssignableFrom(
                        HapticFeedbackConfig::class.java
                    )
                ) {
                    // Same read-then-null-check as above; this key is checked last, so its error
                    // appears only when the first three keys are valid.
                    hapticFeedbackConfig =
                        bundle.get("hapticFeedbackConfig") as HapticFeedbackConfig?
                    if (hapticFeedbackConfig == null) {
                        throw IllegalArgumentException("Argument \"hapticFeedbackConfig\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(HapticFeedbackConfig::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"hapticFeedbackConfig\" is missing and does not have an android:defaultValue")
            }

            // All four locals are smart-cast to non-null here because every null or missing path
            // above has already thrown.
            return FaceCaptureFragmentArgs(
                identifierType,
                faceDetectorConfig,
                imagePostProcessing,
                hapticFeedbackConfig
            )
        }
    }
}
