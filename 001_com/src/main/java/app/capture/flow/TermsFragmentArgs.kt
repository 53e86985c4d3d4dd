/*
 * Reads the single required identifierType argument back out of a Bundle and throws instead of
 * building an object with a missing value.
 */
package app.capture.flow

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.elvirex.verification.sdk.data.model.IdentifierType
import java.io.Serializable

internal data class TermsFragmentArgs(
  val identifierType: IdentifierType
) : NavArgs {
  companion object {
    @Suppress("CAST_NEVER_SUCCEEDS")
    @JvmStatic
    fun fromBundle(bundle: Bundle): TermsFragmentArgs {
      // Set before reading so that a Parcelable value can be unmarshalled with this class's class
      // loader.
      bundle.classLoader = TermsFragmentArgs::class.java.classLoader
      val __identifierType : IdentifierType?
      if (bundle.containsKey("identifierType")) {
        // Enum and Serializable types pass this check. The cast below throws ClassCastException if
        // the stored value has some other type.
        if (Parcelable::class.java.isAssignableFrom(IdentifierType::class.java) ||
            Serializable::class.java.isAssignableFrom(IdentifierType::class.java)) {
          __identifierType = bundle.get("identifierType") as IdentifierType?
        } else {
          throw UnsupportedOperationException(IdentifierType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected just like a missing key, which keeps
        // the constructor parameter non-null.
        if (__identifierType == null) {
          throw IllegalArgumentException("Argument \"identifierType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"identifierType\" is missing and does not have an android:defaultValue")
      }
      return TermsFragmentArgs(__identifierType)
    }
  }
}
