/*
 * Navigation directions to the terms destination. They hold one identifier and write it into a
 * Bundle under the same "identifierType" key the start arguments read back.
 */
package app.display.identifier

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.elvirex.verification.sdk.R
import com.elvirex.verification.sdk.data.model.IdentifierType
import java.io.Serializable

data class DisplayTermsFragment(
    val identifierType: IdentifierType
) : NavDirections {
    override val actionId: Int = R.id.display_terms_fragment

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // The check is on the declared class, so it gives the same branch for every instance.
            // Parcelable wins over Serializable, and neither means the arguments getter throws
            // UnsupportedOperationException.
            if (Parcelable::class.java.isAssignableFrom(IdentifierType::class.java)) {
                result.putParcelable("identifierType", this.identifierType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(IdentifierType::class.java)) {
                result.putSerializable("identifierType", this.identifierType as Serializable)
            } else {
                throw UnsupportedOperationException(IdentifierType::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
}
