/*
 * Navigation directions to the terms screen that carry an IdentifierType under the key
 * identifierType, the same key that EmailFragmentArgs.fromBundle reads back.
 */
package app.identifier.capture

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.elvirex.verification.sdk.R
import com.elvirex.verification.sdk.data.model.IdentifierType
import java.io.Serializable

data class DisplayTermsAction(
    val identifierType: IdentifierType) : NavDirections {
    override val actionId: Int
        get() = R.id.display_terms_fragment
    override val arguments: Bundle
        get() {
            val result = Bundle()
            // The bundle is rebuilt on every access. Parcelable is checked before Serializable,
            // and if the class is neither, reading arguments throws instead of navigating.
            if (Parcelable::class.java.isAssignableFrom(IdentifierType::class.java)) {
                result.putParcelable("identifierType", this.identifierType as Parcelable)
            } else
            if (Serializable::class.java.isAssignableFrom(IdentifierType::class.java)) {
                result.putSerializable("identifierType", this.identifierType as Serializable)
            } else {
                throw UnsupportedOperationException(IdentifierType::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

    override fun toString(): String = "DisplayTermsFragment(identifierType=$identifierType)"
}
