/*
 * Converts between JSON objects and SharedDataResponse by hand, reading keys through a fixed
 * options table whose index order picks the branch in fromJson. Each field is buffered in a local
 * variable while the object is walked. The response is built only after endObject, so keys may
 * come in any order and a repeated key keeps its last value. toJson writes the same three names in
 * a fixed order and reuses one list adapter for both scopes and consents.
 */
package com.elvirex.verification.sdk.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SharedDataResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SharedDataResponse>() {
    /**
     * Positions here are the numbers matched in fromJson: 0 is deviceToken, 1 is scopes and 2 is
     * consents, and any other name yields -1.
     */
    val options = JsonReader.Options.of("deviceToken", "scopes", "consents")

    val deviceTokenAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "deviceToken")

    val listStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "scopes")

    override fun fromJson(reader: JsonReader): SharedDataResponse {
        reader.beginObject()
        var deviceToken: String? = null
        var scopes: List<String>? = null
        var consents: List<String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected at once, unlike an absent key, which is only
                // caught after the loop.
                0 -> deviceToken = deviceTokenAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("deviceToken", "deviceToken", reader)
                1 -> scopes = listStringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("scopes", "scopes", reader)
                2 -> consents = listStringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("consents", "consents", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three fields are required: for input {"deviceToken":"t","scopes":[]} the loop ends
        // normally, consents is still null here, and missingProperty is thrown.
        return SharedDataResponse(
            deviceToken = deviceToken ?: throw Util.missingProperty("deviceToken", "deviceToken",
                reader), scopes = scopes ?: throw
            Util.missingProperty("scopes", "scopes", reader), consents = consents ?: throw
            Util.missingProperty("consents", "consents", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SharedDataResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviceToken")
        deviceTokenAdapter.toJson(writer, value.deviceToken)
        writer.name("scopes")
        listStringAdapter.toJson(writer, value.scopes)
        writer.name("consents")
        listStringAdapter.toJson(writer, value.consents)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("SharedDataResponse").append(')') }
}
