/*
 * Rebuilds the share-data screen's navigation arguments from a Bundle that holds one required
 * ConsentData value. fromBundle fails instead of returning partial arguments: a missing key or a
 * null value raises IllegalArgumentException, and a ConsentData type that is neither Parcelable
 * nor Serializable raises UnsupportedOperationException.
 */
package app.consent.sharedata

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.elvirex.verification.sdk.data.model.ConsentData
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class ShareDataFragmentArgs(
    val consentData: ConsentData
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ShareDataFragmentArgs {
            // The class loader is set before reading so the Bundle can unmarshal ConsentData with
            // this class's loader.
            bundle.setClassLoader(ShareDataFragmentArgs::class.java.classLoader)
            val consentData : ConsentData?
            if (bundle.containsKey("consentData")) {
                if (Parcelable::class.java.isAssignableFrom(ConsentData::class.java) ||
                        Serializable::class.java.isAssignableFrom(ConsentData::class.java)) {
                    consentData = bundle.get("consentData") as ConsentData?
                } else {
                    throw UnsupportedOperationException(ConsentData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present with a null value is still rejected, because consentData
                // is non-null.
                if (consentData == null) {
                    throw IllegalArgumentException("Argument \"consentData\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"consentData\" is missing and does not have an android:defaultValue")
            }
            return ShareDataFragmentArgs(consentData)
        }
    }
}
