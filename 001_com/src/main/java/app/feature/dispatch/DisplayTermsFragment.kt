/*
 * Describes navigation to the terms screen with one identifierType argument. Each read of
 * arguments builds a new Bundle holding that value under the key "identifierType".
 */
package app.feature.dispatch

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.elvirex.verification.sdk.R
import com.elvirex.verification.sdk.data.model.IdentifierType
import java.io.Serializable

public data class DisplayTermsFragment(
  public val identifierType: IdentifierType
) : NavDirections {
  override val actionId: Int = R.id.display_terms_fragment

  override val arguments: Bundle
    @SuppressWarnings("CheckResult")
    get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(IdentifierType::class.java)) {
        result.putParcelable("identifierType", this.identifierType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(IdentifierType::class.java)) {
        result.putSerializable("identifierType", this.identifierType as Serializable)
      } else {
        // Reached only when IdentifierType is neither Parcelable nor Serializable. A Java enum
        // counts as Serializable, so an enum takes the second branch instead.
        throw UnsupportedOperationException(IdentifierType::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
}
