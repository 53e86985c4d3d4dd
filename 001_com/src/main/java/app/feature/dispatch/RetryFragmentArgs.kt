/*
 * Reads the retry screen's required identifierType argument back out of a navigation Bundle. It
 * throws when the key is missing, when the value is null, or when the type cannot be stored in a
 * Bundle at all.
 */
package app.feature.dispatch

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.elvirex.verification.sdk.data.model.IdentifierType
import java.io.Serializable

data class RetryFragmentArgs(
  val identifierType: IdentifierType
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RetryFragmentArgs {
      // Setting the class loader lets the Bundle unmarshal a Parcelable IdentifierType using this
      // module's classes.
      bundle.classLoader = RetryFragmentArgs::class.java.classLoader
      val __identifierType : IdentifierType?
      if (bundle.containsKey("identifierType")) {
        if (Parcelable::class.java.isAssignableFrom(IdentifierType::class.java) ||
            Serializable::class.java.isAssignableFrom(IdentifierType::class.java)) {
          // Kotlin's as is a checked cast here, so a value of another type stored under this key
          // fails with a ClassCastException.
          __identifierType = bundle.get("identifierType") as IdentifierType?
        } else {
          throw UnsupportedOperationException(IdentifierType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__identifierType == null) {
          throw IllegalArgumentException("Argument \"identifierType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"identifierType\" is missing and does not have an android:defaultValue")
      }
      return RetryFragmentArgs(__identifierType)
    }
  }
}
