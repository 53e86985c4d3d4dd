/*
 * Builds the navigation request for action R.id.display_share_data_fragment, carrying one
 * ConsentData in a new Bundle under the key "consentData"; the receiving side must read that exact
 * key.
 */
package app.sdk.capture.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.elvirex.verification.sdk.R
import com.elvirex.verification.sdk.data.model.ConsentData
import java.io.Serializable

data class DisplayShareDataFragment(val consentData: ConsentData) : NavDirections {
    override val arguments: Bundle
        get() {
            val result = Bundle()
            // Parcelable is tested before Serializable, and a ConsentData class implementing
            // neither would make every read of arguments throw UnsupportedOperationException.
            if (Parcelable::class.java.isAssignableFrom(ConsentData::class.java)) {
                result.putParcelable("consentData", this.consentData as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ConsentData::class.java)) {
                result.putSerializable("consentData", this.consentData as Serializable)
            } else {
                throw UnsupportedOperationException(ConsentData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

    override val actionId: Int
        get() = R.id.display_share_data_fragment
}
