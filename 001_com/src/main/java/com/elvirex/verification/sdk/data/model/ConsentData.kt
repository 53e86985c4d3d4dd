/*
 * Moves a member identifier, device token, shared data types and consent strings between Android
 * components as a Parcel; createFromParcel must read the fields in the same order writeToParcel
 * writes them.
 */
package com.elvirex.verification.sdk.data.model

import android.os.Parcel
import android.os.Parcelable

data class ConsentData(
    val asid: IdentifierType.MemberAsid,
    val deviceToken: String,
    val sharedDataTypes: List<String>,
    val consents: List<String>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The identifier writes its own fields first, so createFromParcel reads them first through
        // MemberAsid.CREATOR.
        asid.writeToParcel(parcel, 0)
        parcel.writeString(deviceToken)
        parcel.writeStringList(sharedDataTypes)
        parcel.writeStringList(consents)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<ConsentData> {
        override fun createFromParcel(parcel: Parcel): ConsentData {
            // The non-null assertions hold for parcels produced by writeToParcel, since every
            // written field is non-null.
            return ConsentData(
                IdentifierType.MemberAsid.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                parcel.createStringArrayList()!!,
            )
        }

        override fun newArray(size: Int): Array<ConsentData?> {
            return arrayOfNulls(size)
        }
    }
}
