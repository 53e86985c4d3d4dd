/*
 * Navigation directions to the email destination that carry one identifier, packed into a Bundle
 * under the "identifierType" key when the arguments property is read.
 */
package app.display.identifier

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.elvirex.verification.sdk.R
import com.elvirex.verification.sdk.data.model.IdentifierType
import java.io.Serializable

data class DisplayEmailFragment(
    val identifierType: IdentifierType
) : NavDirections {
    override val actionId: Int = R.id.display_email_fragment

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // The test checks the declared IdentifierType class, not the runtime value. Parcelable
            // is preferred when both interfaces apply, and a type with neither makes every read of
            // arguments throw.
            if (Parcelable::class.java.isAssignableFrom(IdentifierType::class.java)) {
                result.putParcelable("identifierType", this.identifierType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(IdentifierType::class.java)) {
                result.putSerializable("identifierType", this.identifierType as Serializable)
            } else {
                throw UnsupportedOperationException(IdentifierType::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // A new Bundle is built on each access.
            return result
        }
}
