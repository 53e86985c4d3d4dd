/*
 * Packages four face-capture settings into a navigation action. actionId names the target, and
 * arguments writes each setting into a new Bundle under a fixed string key. For each setting it
 * picks putParcelable or putSerializable by checking the setting's declared class at runtime, so
 * the receiving side must read the same four keys. equals, hashCode and toString all work on the
 * same four fields, so two instances with equal settings compare equal and hash alike.
 */
package app.capture.flow

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.elvirex.face.capture.face.config.FaceDetectorConfig
import com.elvirex.verification.sdk.R
import com.elvirex.verification.sdk.data.model.HapticFeedbackConfig
import com.elvirex.verification.sdk.data.model.IdentifierType
import com.elvirex.verification.sdk.data.model.ImagePostProcessing
import java.io.Serializable

internal class DisplayFaceCaptureFragmentDirections(
  val identifierType: IdentifierType,
  val faceDetectorConfig: FaceDetectorConfig,
  val imagePostProcessing: ImagePostProcessing,
  val hapticFeedbackConfig: HapticFeedbackConfig
) : NavDirections {
  /**
   * Given to the navigation controller as the id to navigate to; the four settings travel only
   * through arguments.
   */
  override val actionId: Int
    get() = R.id.display_face_capture_fragment

  override val arguments: Bundle
    get() {
      // A new Bundle is built on every read of this property; nothing is cached between reads.
      val result = Bundle()
      // The test is on the declared class, not on the runtime value, so every instance takes the
      // same branch. Parcelable wins when a type implements both interfaces. An enum type lands in
      // the Serializable branch because every Kotlin enum is Serializable.
      if (Parcelable::class.java.isAssignableFrom(IdentifierType::class.java)) {
        result.putParcelable("identifierType", this.identifierType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(IdentifierType::class.java)) {
        result.putSerializable("identifierType", this.identifierType as Serializable)
      } else {
        // Reached only when the type implements neither interface; the whole getter then throws,
        // so no partly filled Bundle is returned.
        throw UnsupportedOperationException(IdentifierType::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      if (Parcelable::class.java.isAssignableFrom(FaceDetectorConfig::class.java)) {
        result.putParcelable("faceDetectorConfig", this.faceDetectorConfig as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(FaceDetectorConfig::class.java)) {
        result.putSerializable("faceDetectorConfig", this.faceDetectorConfig as Serializable)
      } else {
        throw UnsupportedOperationException(FaceDetectorConfig::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      if (Parcelable::class.java.isAssignableFrom(ImagePostProcessing::class.java)) {
        result.putParcelable("imagePostProcessing", this.imagePostProcessing as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ImagePostProcessing::class.java)) {
        result.putSerializable("imagePostProcessing", this.imagePostProcessing as Serializable)
      } else {
        throw UnsupportedOperationException(ImagePostProcessing::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      if (Parcelable::class.java.isAssignableFrom(HapticFeedbackConfig::class.java)) {
        result.putParcelable("hapticFeedbackConfig", this.hapticFeedbackConfig as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(HapticFeedbackConfig::class.java)) {
        result.putSerializable("hapticFeedbackConfig", this.hapticFeedbackConfig as Serializable)
      } else {
        throw UnsupportedOperationException(HapticFeedbackConfig::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

  /**
   * The identity check returns first; otherwise all four fields must be equal by their own equals.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DisplayFaceCaptureFragmentDirections) return false
    if (this.identifierType != other.identifierType) return false
    if (this.faceDetectorConfig != other.faceDetectorConfig) return false
    if (this.imagePostProcessing != other.imagePostProcessing) return false
    if (this.hapticFeedbackConfig != other.hapticFeedbackConfig) return false
    return true
  }

  override fun hashCode(): Int {
    // This is the usual 31-multiplier fold. With field hashes a, b, c and d the result is
    // ((a*31+b)*31+c)*31+d, which wraps silently on Int overflow, so changing the field order
    // changes the hash.
    var result = identifierType.hashCode()
    result = 31 * result + faceDetectorConfig.hashCode()
    result = 31 * result + imagePostProcessing.hashCode()
    result = 31 * result + hapticFeedbackConfig.hashCode()
    return result
  }

  override fun toString(): String {
    return "DisplayFaceCaptureFragment(" +
        "identifierType=$identifierType, " +
        "faceDetectorConfig=$faceDetectorConfig, " +
        "imagePostProcessing=$imagePostProcessing, " +
        "hapticFeedbackConfig=$hapticFeedbackConfig" +
        ")"
  }
}
