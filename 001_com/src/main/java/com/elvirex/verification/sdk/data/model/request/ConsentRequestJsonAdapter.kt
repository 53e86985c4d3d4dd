/*
 * Converts ConsentRequest objects to and from JSON objects with the keys deviceType, deviceToken,
 * clientId, asid, consents and useCase. fromJson reads the keys in any order into local slots and
 * rejects explicit nulls. After the object closes, it requires the five keys other than
 * deviceType. It then builds the instance through Kotlin's default-argument constructor, so an
 * absent deviceType takes its declared default. toJson writes every field back in a fixed order,
 * and the reflected constructor is cached in constructorRef across calls.
 */
package com.elvirex.verification.sdk.data.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConsentRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConsentRequest>() {
    /**
     * Key order here fixes the indices that selectName returns and that the when branches in
     * fromJson match. Reordering it without renumbering those branches would store values in the
     * wrong fields.
     */
    val options: JsonReader.Options = JsonReader.Options.of("deviceType",
            "deviceToken",
            "clientId",
            "asid",
            "consents",
            "useCase")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "deviceType")

    val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
            emptySet(), "consents")

    @Volatile
    var constructorRef: Constructor<ConsentRequest>? = null

    override fun fromJson(reader: JsonReader): ConsentRequest {
        var result0: String? = null
        var result1: String? = null
        var result2: String? = null
        var result3: String? = null
        var result4: List<String>? = null
        var result5: String? = null
        // Mask for the default-argument constructor, where a set bit tells it to use that
        // parameter's default. Starting at -1 leaves every bit set. A present deviceType makes it
        // -1 and 0xFFFFFFFE = -2, clearing only bit 0.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped. A repeated key overwrites the earlier value.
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
                3 -> result3 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("asid", "asid", reader)
                4 -> result4 = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("consents", "consents", reader)
                5 -> result5 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("useCase", "useCase", reader)
            }
        }

        reader.endObject()
        // These types must match the constructor that takes the six fields, the Int mask and the
        // marker. If ConsentRequest's fields change, this list and the arguments below must change
        // with them.
        val constructor = constructorRef ?: ConsentRequest::class.java
                .getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            List::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
            constructorRef = it
        }
        // When deviceType was absent, null goes in here with bit 0 still set, so the constructor
        // substitutes the default.
        val result0obj = result0 as Any?
        return constructor.newInstance(
            result0obj,
            result1 ?: throw Util.missingProperty("deviceToken", "deviceToken",
                    reader),
            result2 ?: throw Util.missingProperty("clientId", "clientId",
                    reader),
            result3 ?: throw Util.missingProperty("asid", "asid", reader),
            result4 ?: throw Util.missingProperty("consents", "consents",
                    reader),
            result5 ?: throw Util.missingProperty("useCase", "useCase",
                    reader),
            mask0,
            null
        )
    }

    /**
     * Writes deviceType even when it holds the default, so the output always carries all six keys.
     */
    override fun toJson(writer: JsonWriter, value: ConsentRequest?) {
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("deviceType")
        stringAdapter.toJson(writer, value.deviceType)
        writer.name("deviceToken")
        stringAdapter.toJson(writer, value.deviceToken)
        writer.name("clientId")
        stringAdapter.toJson(writer, value.clientId)
        writer.name("asid")
        stringAdapter.toJson(writer, value.asid)
        writer.name("consents")
        listOfStringAdapter.toJson(writer, value.consents)
        writer.name("useCase")
        stringAdapter.toJson(writer, value.useCase)
        writer.endObject()
    }

    override fun toString(): String {
        return (("GeneratedJsonAdapter(" + "ConsentRequest") + ")")
    }
}
