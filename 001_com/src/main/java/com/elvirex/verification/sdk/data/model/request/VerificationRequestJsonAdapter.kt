/*
 * Converts VerificationRequest objects to and from JSON objects with seven string keys. fromJson
 * reads the keys in any order, skips unknown ones and throws on any explicit null. After endObject
 * it throws for any missing key other than deviceType. It then calls Kotlin's default-argument
 * constructor, which fills an absent deviceType with "ANDROID". toJson writes all seven keys in a
 * fixed order, and a single string adapter serves every field.
 */
package com.elvirex.verification.sdk.data.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VerificationRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerificationRequest>() {
    /**
     * The index of each name here is the branch number selectName yields in fromJson. Adding or
     * reordering keys means renumbering those branches and the constructor arguments together.
     */
    val options: JsonReader.Options = JsonReader.Options.of("deviceType", "deviceToken",
            "clientId", "identifierType", "identifier", "imageBase64", "useCase")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "deviceType")

    @Volatile
    var constructorRef: Constructor<VerificationRequest>? = null

    override fun fromJson(reader: JsonReader): VerificationRequest {
        var result0: String? = null
        var result1: String? = null
        var result2: String? = null
        var result3: String? = null
        var result4: String? = null
        var result5: String? = null
        var result6: String? = null
        // Bit i set means parameter i takes its default, and only deviceType has one. Example:
        // {"deviceToken":"t",...} without deviceType leaves mask0 = -1, so the result gets
        // "ANDROID". With "deviceType":"IOS", mask0 becomes -2 and "IOS" is kept.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice keeps its last value. A key not in options returns -1, and
            // its value is discarded whatever its type.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    result0 = stringAdapter.fromJson(reader)
                    if (result0 == null) {
                        throw Util.unexpectedNull("deviceType", "deviceType", reader)
                    }
                    // Clear bit 0 so the constructor uses the given deviceType instead of its default
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> result1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceToken", "deviceToken", reader)
                2 -> result2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientId", "clientId", reader)
                3 -> result3 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("identifierType", "identifierType", reader)
                4 -> result4 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("identifier", "identifier", reader)
                // The image is carried as an ordinary string; nothing here decodes or checks its
                // Base64 content.
                5 -> result5 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageBase64", "imageBase64", reader)
                6 -> result6 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("useCase", "useCase", reader)
            }
        }

        reader.endObject()
        // The seven String types plus the Int mask and the marker select the default-argument
        // constructor. A field type change in VerificationRequest requires updating this list.
        val constructor = constructorRef ?: VerificationRequest::class.java
                .getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
            constructorRef = it
        }
        // The missing-key checks below run while the arguments are evaluated, in field order. With
        // both clientId and useCase absent, the error names clientId.
        val result0obj = result0 as Any?
        return constructor.newInstance(
            result0obj,
            result1 ?: throw Util.missingProperty("deviceToken", "deviceToken",
                    reader),
            result2 ?: throw Util.missingProperty("clientId", "clientId",
                    reader),
            result3 ?: throw Util.missingProperty("identifierType", "identifierType",
                    reader),
            result4 ?: throw Util.missingProperty("identifier", "identifier",
                    reader),
            result5 ?: throw Util.missingProperty("imageBase64", "imageBase64",
                    reader),
            result6 ?: throw Util.missingProperty("useCase", "useCase",
                    reader),
            mask0,
            null
        )
    }

    /**
     * A null value throws instead of writing JSON null, which is why callers need nullSafe().
     * deviceType is always written, including the default "ANDROID".
     */
    override fun toJson(writer: JsonWriter, value: VerificationRequest?) {
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("deviceType")
        stringAdapter.toJson(writer, value.deviceType)
        writer.name("deviceToken")
        stringAdapter.toJson(writer, value.deviceToken)
        writer.name("clientId")
        stringAdapter.toJson(writer, value.clientId)
        writer.name("identifierType")
        stringAdapter.toJson(writer, value.identifierType)
        writer.name("identifier")
        stringAdapter.toJson(writer, value.identifier)
        writer.name("imageBase64")
        stringAdapter.toJson(writer, value.imageBase64)
        writer.name("useCase")
        stringAdapter.toJson(writer, value.useCase)
        writer.endObject()
    }

    override fun toString(): String {
        return (("GeneratedJsonAdapter(" + "VerificationRequest") + ")")
    }
}
