/*
 * Pairs an auth code with a member asid and parcels them as two strings, which the creator reads
 * back in the same order.
 */
package com.elvirex.verification.sdk.data.model

import android.os.Parcel
import android.os.Parcelable

data class VerificationResult(val authCode: String, val memberAsid: String) : Parcelable {
    class VerificationResultCreator : Parcelable.Creator<VerificationResult> {
        override fun createFromParcel(source: Parcel): VerificationResult {
            // Both fields are non-null, so a null string read here throws NullPointerException
            // rather than building a partial result.
            val authCode = source.readString()!!
            val memberAsid = source.readString()!!

            return VerificationResult(authCode, memberAsid)
        }

        override fun newArray(size: Int): Array<out VerificationResult?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeString(authCode)
        parcel.writeString(memberAsid)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VerificationResult> = VerificationResultCreator()
    }
}
