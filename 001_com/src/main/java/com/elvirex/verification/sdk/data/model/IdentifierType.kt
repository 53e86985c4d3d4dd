/*
 * Models two kinds of identifier, an email with its flow type or a member asid, and each kind
 * parcels itself as strings through its own CREATOR. An Email built with the allowlisted or
 * privacy relay flow checks its address at construction. That check also runs when one is rebuilt
 * from a parcel.
 */
package com.elvirex.verification.sdk.data.model

import android.os.Parcel
import android.os.Parcelable
import app.model.ClearEmail
import app.playservices.error.EmailValidationException

sealed class IdentifierType : Parcelable {
    /**
     * @param email address for email identifier. Can be null to be populated by the user, if use case allows it.
     * It is mandatory to pass in an email address if [flowType] is set to [EmailFlowType.ALLOWLISTED] or [EmailFlowType.PRIVACY_RELAY]
     */
    data class Email(val email: String? = null, val flowType: EmailFlowType = EmailFlowType.NORMAL) : IdentifierType() {
        init {
            // A null email is checked as an empty string, so these two flows throw
            // EmailValidationException unless a matching address is given.
            if (flowType == EmailFlowType.ALLOWLISTED || flowType == EmailFlowType.PRIVACY_RELAY) {
                validateEmail()
            }
        }

        /**
         * Only the kind label is returned, so the address never shows up in strings built from
         * this object.
         */
        override fun toString(): String = "EMAIL"

        private fun validateEmail() {
            if (!ClearEmail(email ?: "").value.matches(ClearEmail.emailPattern)) {
                throw EmailValidationException("Please pass in a valid email address")
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            dest.writeString(email)
            // The flow type is sent by enum name and restored with valueOf, so the writer and the
            // reader must agree on the constant names; the email itself may be null.
            dest.writeString(flowType.name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Email> =
                object : Parcelable.Creator<Email> {
                    override fun createFromParcel(source: Parcel): Email {
                        val email = source.readString()
                        // A missing flow name fails here, and a name that matches no constant
                        // makes valueOf throw IllegalArgumentException.
                        val flowType = source.readString()!!

                        return Email(email = email, flowType = EmailFlowType.valueOf(flowType))
                    }

                    override fun newArray(size: Int): Array<Email?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    data class MemberAsid(val asid: String) : IdentifierType() {
        /**
         * As with Email, only the label is returned and never the asid itself.
         */
        override fun toString(): String = "ASID"

        fun value(): String = asid

        override fun describeContents(): Int = 0

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            dest.writeString(asid)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MemberAsid> =
                object : Parcelable.Creator<MemberAsid> {
                    override fun createFromParcel(source: Parcel): MemberAsid {
                        // The asid is always written as a non-null string, so a null read here
                        // fails immediately.
                        return MemberAsid(source.readString()!!)
                    }

                    override fun newArray(size: Int): Array<MemberAsid?> {
                        return arrayOfNulls<MemberAsid>(size)
                    }
                }
        }
    }
}
