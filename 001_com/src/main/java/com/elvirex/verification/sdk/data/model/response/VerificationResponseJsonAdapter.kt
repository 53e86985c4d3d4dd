/*
 * Reads and writes VerificationResponse JSON by hand, matching names through an options table and
 * collecting values in locals until endObject. Only asid is enforced; authCode and the nested
 * object may be null or missing. The nested object is delegated to whatever adapter Moshi supplies
 * for SharedDataResponse. On output the sharedData property goes back out under the name consent,
 * so a write and a later read use the same key.
 */
package com.elvirex.verification.sdk.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VerificationResponseJsonAdapter(moshi: Moshi) : JsonAdapter<VerificationResponse>() {
    val options = JsonReader.Options.of("authCode", "asid", "consent")

    val authCodeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "authCode")

    val asidAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "asid")

    val sharedDataAdapter: JsonAdapter<SharedDataResponse?> =
        moshi.adapter(SharedDataResponse::class.java, emptySet(), "sharedData")

    override fun fromJson(reader: JsonReader): VerificationResponse {
        reader.beginObject()
        var authCode: String? = null
        var asid: String? = null
        var sharedData: SharedDataResponse? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check here, so an explicit null and an absent key both leave
                // authCode null.
                0 -> authCode = authCodeAdapter.fromJson(reader)
                1 -> asid = asidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("asid",
                    "asid", reader)
                // A nested null is accepted and kept as null.
                2 -> sharedData = sharedDataAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"asid":"a","extra":1} skips extra and yields VerificationResponse(null, "a",
        // null); without asid, missingProperty is thrown instead.
        return VerificationResponse(
            authCode = authCode, asid = asid ?: throw Util.missingProperty("asid", "asid"
                , reader), sharedData = sharedData
        )
    }

    override fun toJson(writer: JsonWriter, value: VerificationResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("authCode")
        authCodeAdapter.toJson(writer, value.authCode)
        writer.name("asid")
        asidAdapter.toJson(writer, value.asid)
        writer.name("consent")
        sharedDataAdapter.toJson(writer, value.sharedData)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("VerificationResponse").append(')') }
}
