/*
 * Reads and writes FaceCaptureConfigResponse JSON through a hand-built Moshi adapter. fromJson
 * walks the object's keys, maps each key to an index through a fixed options table, and passes the
 * value to a shared delegate adapter for its boxed type. Those delegates are looked up once from
 * the Moshi instance when the adapter is built. toJson writes the same 23 keys in a fixed order.
 * The numbers in fromJson's when branches are positions in the options list, so the two must
 * change together.
 */
package com.elvirex.verification.sdk.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

/**
 * The constructor uses moshi only to look up the delegate adapters below and does not keep a
 * reference to it.
 */
class FaceCaptureConfigResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FaceCaptureConfigResponse>() {

    /**
     * Each name's position in this list is the index selectName returns, for example "timeout" is
     * 0 and "faceBoundingBoxInValidArea" is 22. Inserting or reordering names shifts every later
     * index in fromJson's when.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "timeout",
        "minimumSecondsInMillisForReady",
        "clearStatusAccumulatorWhenNewStatus",
        "lastAcceptableFrames",
        "maxFaceCount",
        "smileProbability",
        "scaledEyeDistance",
        "minimumEyeDistance",
        "maximumEyeDistance",
        "cropWidthPercentage",
        "cropHeightPercentage",
        "minimumPitch",
        "maximumPitch",
        "minimumRoll",
        "maximumRoll",
        "minimumYaw",
        "maximumYaw",
        "minimumLuminance",
        "loggerIntervalInSeconds",
        "postProcessingEnabled",
        "hapticFeedbackEnabled",
        "legacyHapticFeedbackEnabled",
        "faceBoundingBoxInValidArea"
    )

    /**
     * javaObjectType asks for boxed java.lang.Long so null can be carried. One adapter serves all
     * three Long fields, and the name passed is only the first of them, which Moshi uses when
     * reporting a failed lookup.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType, emptySet(), "timeout"
    )

    /**
     * Shared by all four Boolean fields.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType, emptySet(), "clearStatusAccumulatorWhenNewStatus"
    )

    /**
     * Shared by the four Int fields: lastAcceptableFrames, maxFaceCount, scaledEyeDistance and
     * minimumLuminance.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "lastAcceptableFrames"
    )

    /**
     * Shared by all nine Float fields, covering smileProbability, the two crop percentages and the
     * pitch, roll and yaw bounds.
     */
    private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(
        Float::class.javaObjectType, emptySet(), "smileProbability"
    )

    /**
     * Shared by minimumEyeDistance and maximumEyeDistance.
     */
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(
        Double::class.javaObjectType, emptySet(), "minimumEyeDistance"
    )

    /**
     * Resolves the nested object's adapter from the same Moshi instance.
     */
    private val faceBoundingBoxInValidAreaAdapter: JsonAdapter<FaceBoundingBoxInValidArea?> =
        moshi.adapter(
            FaceBoundingBoxInValidArea::class.java, emptySet(), "faceBoundingBoxInValidArea"
        )

    /**
     * The reader must sit at the start of a JSON object, or beginObject throws. When parsing
     * completes, this returns a fully built response.
     */
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): FaceCaptureConfigResponse? {
        reader.beginObject()

        // Every local starts at null, so a key absent from the input leaves its field null. A key
        // that appears twice keeps the last value read.
        var timeout: Long? = null
        var minimumSecondsInMillisForReady: Long? = null
        var clearStatusAccumulatorWhenNewStatus: Boolean? = null
        var lastAcceptableFrames: Int? = null
        var maxFaceCount: Int? = null
        var smileProbability: Float? = null
        var scaledEyeDistance: Int? = null
        var minimumEyeDistance: Double? = null
        var maximumEyeDistance: Double? = null
        var cropWidthPercentage: Float? = null
        var cropHeightPercentage: Float? = null
        var minimumPitch: Float? = null
        var maximumPitch: Float? = null
        var minimumRoll: Float? = null
        var maximumRoll: Float? = null
        var minimumYaw: Float? = null
        var maximumYaw: Float? = null
        var minimumLuminance: Int? = null
        var loggerIntervalInSeconds: Long? = null
        var postProcessingEnabled: Boolean? = null
        var hapticFeedbackEnabled: Boolean? = null
        var legacyHapticFeedbackEnabled: Boolean? = null
        var faceBoundingBoxInValidArea: FaceBoundingBoxInValidArea? = null

        // hasNext turns false at the object's closing brace, which ends the loop.
        while (reader.hasNext()) {
            // selectName gives the key's position in options, so "maxFaceCount" selects branch 4.
            // It returns -1 for a name not in the table and leaves that name unread in that case.
            when (reader.selectName(options)) {
                0 -> timeout = longAdapter.fromJson(reader)
                1 -> minimumSecondsInMillisForReady = longAdapter.fromJson(reader)
                2 -> clearStatusAccumulatorWhenNewStatus = booleanAdapter.fromJson(reader)
                3 -> lastAcceptableFrames = integerAdapter.fromJson(reader)
                4 -> maxFaceCount = integerAdapter.fromJson(reader)
                5 -> smileProbability = floatAdapter.fromJson(reader)
                6 -> scaledEyeDistance = integerAdapter.fromJson(reader)
                7 -> minimumEyeDistance = doubleAdapter.fromJson(reader)
                8 -> maximumEyeDistance = doubleAdapter.fromJson(reader)
                9 -> cropWidthPercentage = floatAdapter.fromJson(reader)
                10 -> cropHeightPercentage = floatAdapter.fromJson(reader)
                11 -> minimumPitch = floatAdapter.fromJson(reader)
                12 -> maximumPitch = floatAdapter.fromJson(reader)
                13 -> minimumRoll = floatAdapter.fromJson(reader)
                14 -> maximumRoll = floatAdapter.fromJson(reader)
                15 -> minimumYaw = floatAdapter.fromJson(reader)
                16 -> maximumYaw = floatAdapter.fromJson(reader)
                17 -> minimumLuminance = integerAdapter.fromJson(reader)
                18 -> loggerIntervalInSeconds = longAdapter.fromJson(reader)
                19 -> postProcessingEnabled = booleanAdapter.fromJson(reader)
                20 -> hapticFeedbackEnabled = booleanAdapter.fromJson(reader)
                21 -> legacyHapticFeedbackEnabled = booleanAdapter.fromJson(reader)
                22 -> faceBoundingBoxInValidArea = faceBoundingBoxInValidAreaAdapter.fromJson(reader)
                -1 -> {
                    // The unmatched name is still pending, so it must be skipped first. skipValue
                    // then discards its value, including any nested object or array, so the next
                    // loop pass starts at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        // This consumes the closing brace and must follow the loop, once every key has been read
        // or skipped.
        reader.endObject()

        return FaceCaptureConfigResponse(
            timeout = timeout,
            minimumSecondsInMillisForReady = minimumSecondsInMillisForReady,
            clearStatusAccumulatorWhenNewStatus = clearStatusAccumulatorWhenNewStatus,
            lastAcceptableFrames = lastAcceptableFrames,
            maxFaceCount = maxFaceCount,
            smileProbability = smileProbability,
            scaledEyeDistance = scaledEyeDistance,
            minimumEyeDistance = minimumEyeDistance,
            maximumEyeDistance = maximumEyeDistance,
            cropWidthPercentage = cropWidthPercentage,
            cropHeightPercentage = cropHeightPercentage,
            minimumPitch = minimumPitch,
            maximumPitch = maximumPitch,
            minimumRoll = minimumRoll,
            maximumRoll = maximumRoll,
            minimumYaw = minimumYaw,
            maximumYaw = maximumYaw,
            minimumLuminance = minimumLuminance,
            loggerIntervalInSeconds = loggerIntervalInSeconds,
            postProcessingEnabled = postProcessingEnabled,
            hapticFeedbackEnabled = hapticFeedbackEnabled,
            legacyHapticFeedbackEnabled = legacyHapticFeedbackEnabled,
            faceBoundingBoxInValidArea = faceBoundingBoxInValidArea
        )
    }

    /**
     * Writes every key in a fixed order that matches the options table. A null field goes through
     * the delegate's null handling, and by default Moshi's JsonWriter leaves out a key whose value
     * is null unless serializeNulls is set.
     */
    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: FaceCaptureConfigResponse?) {
        // A null top-level value is rejected here. Callers who need to write null wrap this
        // adapter with nullSafe().
        if (value == null) throw NullPointerException(
            "value was null! Wrap in .nullSafe() to write nullable values."
        )

        writer.beginObject()
        writer.name("timeout")
        longAdapter.toJson(writer, value.timeout)

        writer.name("minimumSecondsInMillisForReady")
        longAdapter.toJson(writer, value.minimumSecondsInMillisForReady)

        writer.name("clearStatusAccumulatorWhenNewStatus")
        booleanAdapter.toJson(writer, value.clearStatusAccumulatorWhenNewStatus)

        writer.name("lastAcceptableFrames")
        integerAdapter.toJson(writer, value.lastAcceptableFrames)

        writer.name("maxFaceCount")
        integerAdapter.toJson(writer, value.maxFaceCount)

        writer.name("smileProbability")
        floatAdapter.toJson(writer, value.smileProbability)

        writer.name("scaledEyeDistance")
        integerAdapter.toJson(writer, value.scaledEyeDistance)

        writer.name("minimumEyeDistance")
        doubleAdapter.toJson(writer, value.minimumEyeDistance)

        writer.name("maximumEyeDistance")
        doubleAdapter.toJson(writer, value.maximumEyeDistance)

        writer.name("cropWidthPercentage")
        floatAdapter.toJson(writer, value.cropWidthPercentage)

        writer.name("cropHeightPercentage")
        floatAdapter.toJson(writer, value.cropHeightPercentage)

        writer.name("minimumPitch")
        floatAdapter.toJson(writer, value.minimumPitch)

        writer.name("maximumPitch")
        floatAdapter.toJson(writer, value.maximumPitch)

        writer.name("minimumRoll")
        floatAdapter.toJson(writer, value.minimumRoll)

        writer.name("maximumRoll")
        floatAdapter.toJson(writer, value.maximumRoll)

        writer.name("minimumYaw")
        floatAdapter.toJson(writer, value.minimumYaw)

        writer.name("maximumYaw")
        floatAdapter.toJson(writer, value.maximumYaw)

        writer.name("minimumLuminance")
        integerAdapter.toJson(writer, value.minimumLuminance)

        writer.name("loggerIntervalInSeconds")
        longAdapter.toJson(writer, value.loggerIntervalInSeconds)

        writer.name("postProcessingEnabled")
        booleanAdapter.toJson(writer, value.postProcessingEnabled)

        writer.name("hapticFeedbackEnabled")
        booleanAdapter.toJson(writer, value.hapticFeedbackEnabled)

        writer.name("legacyHapticFeedbackEnabled")
        booleanAdapter.toJson(writer, value.legacyHapticFeedbackEnabled)

        // The nested object is written by its own adapter as a JSON object inside this one.
        writer.name("faceBoundingBoxInValidArea")
        faceBoundingBoxInValidAreaAdapter.toJson(writer, value.faceBoundingBoxInValidArea)

        writer.endObject()
    }

    /**
     * Sizes the StringBuilder to the finished text's length so the appends never need to grow it.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(FaceCaptureConfigResponse)".length
            .let { StringBuilder(it) }
            .append("GeneratedJsonAdapter(")
            .append("FaceCaptureConfigResponse")
            .append(')')
            .toString()
    }
}
