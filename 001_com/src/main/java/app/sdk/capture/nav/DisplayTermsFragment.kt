/*
 * Builds the navigation request for action R.id.display_terms_fragment; its arguments Bundle has
 * the same shape as DisplayRetryFragment's, one identifierType under the key "identifierType".
 */
package app.sdk.capture.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.elvirex.verification.sdk.R
import com.elvirex.verification.sdk.data.model.IdentifierType
import java.io.Serializable

data class DisplayTermsFragment(val identifierType: IdentifierType) : NavDirections {
    override val arguments: Bundle
        get() {
            val result = Bundle()
            // The test is on the class, so the same branch runs for every instance, and the
            // non-null property means the value put into the Bundle is never null.
            if (Parcelable::class.java.isAssignableFrom(IdentifierType::class.java)) {
                result.putParcelable("identifierType", this.identifierType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(IdentifierType::class.java)) {
                result.putSerializable("identifierType", this.identifierType as Serializable)
            } else {
                throw UnsupportedOperationException(IdentifierType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

    override val actionId: Int
        get() = R.id.display_terms_fragment
}
