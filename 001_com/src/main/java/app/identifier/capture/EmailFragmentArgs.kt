/*
 * Reads the identifierType argument back out of a navigation Bundle into EmailFragmentArgs and
 * fails fast when it cannot. A missing key or a null value gives IllegalArgumentException, and a
 * type that is neither Parcelable nor Serializable gives UnsupportedOperationException.
 */
package app.identifier.capture

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.elvirex.verification.sdk.data.model.IdentifierType
import java.io.Serializable

data class EmailFragmentArgs(
    val identifierType: IdentifierType
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EmailFragmentArgs {
            // Points the bundle at this class's loader so that a Parcelable IdentifierType can be
            // unmarshalled.
            bundle.classLoader = EmailFragmentArgs::class.java.classLoader
            val __identifierType : IdentifierType?
            if (bundle.containsKey("identifierType")) {
                if (Parcelable::class.java.isAssignableFrom(IdentifierType::class.java) ||
                        Serializable::class.java.isAssignableFrom(IdentifierType::class.java)) {
                    // A stored value of another type fails this cast with ClassCastException.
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
            return EmailFragmentArgs(__identifierType)
        }
    }
}
