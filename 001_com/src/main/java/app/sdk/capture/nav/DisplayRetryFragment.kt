/*
 * Builds the navigation request for action R.id.display_retry_fragment, putting the identifierType
 * into a new Bundle under the key "identifierType", the same key
 * FaceCaptureFragmentArgs.fromBundle reads. The Bundle is rebuilt on every read of arguments.
 */
package app.sdk.capture.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.elvirex.verification.sdk.R
import com.elvirex.verification.sdk.data.model.IdentifierType
import java.io.Serializable

data class DisplayRetryFragment(val identifierType: IdentifierType) : NavDirections {
    override val arguments: Bundle
        get() {
            val result = Bundle()
            // The branch depends only on the declared class, not on the value, so every instance
            // takes the same path; if IdentifierType implemented both interfaces, Parcelable would
            // win because it is tested first.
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
        get() = R.id.display_retry_fragment
}
