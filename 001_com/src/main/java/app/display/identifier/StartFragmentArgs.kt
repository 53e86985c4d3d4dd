/*
 * Rebuilds the required identifier argument from a Bundle by reading the "identifierType" key that
 * the direction classes write. A missing key, a null value or an unsupported declared type raises
 * an exception instead of producing args.
 */
package app.display.identifier

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.elvirex.verification.sdk.data.model.IdentifierType
import java.io.Serializable

data class StartFragmentArgs(
    val identifierType: IdentifierType
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): StartFragmentArgs {
            // The class loader is set before reading so that a parcelled value can be unmarshalled
            // into its own class.
            bundle.setClassLoader(StartFragmentArgs::class.java.classLoader)
            val __identifierType : IdentifierType?
            if (bundle.containsKey("identifierType")) {
                // This test is on the declared class. A stored value of another type passes it and
                // then fails the cast with ClassCastException.
                if (Parcelable::class.java.isAssignableFrom(IdentifierType::class.java) ||
                    Serializable::class.java.isAssignableFrom(IdentifierType::class.java)) {
                    __identifierType = bundle.get("identifierType") as IdentifierType?
                } else {
                    throw UnsupportedOperationException(IdentifierType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected just like a missing key, so the
                // returned args never hold null.
                if (__identifierType == null) {
                    throw IllegalArgumentException("Argument \"identifierType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"identifierType\" is missing and does not have an android:defaultValue")
            }
            return StartFragmentArgs(__identifierType)
        }
    }
}
