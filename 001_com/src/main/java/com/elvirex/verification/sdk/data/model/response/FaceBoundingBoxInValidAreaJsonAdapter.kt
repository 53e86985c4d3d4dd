/*
 * Reads and writes FaceBoundingBoxInValidArea, whose three keys are all optional. Unlike the other
 * response adapters here, no value is checked, so a missing key or an explicit null simply leaves
 * that property null. One boxed Float adapter serves both limits, and toJson always emits all
 * three names in a fixed order.
 */
package com.elvirex.verification.sdk.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FaceBoundingBoxInValidAreaJsonAdapter(moshi: Moshi) : JsonAdapter<FaceBoundingBoxInValidArea>() {
  private val options: JsonReader.Options = JsonReader.Options.of("enabled", "verticalLimit",
      "horizontalLimit")

  /**
   * javaObjectType requests boxed Boolean and Float adapters, which can yield null instead of a
   * primitive default.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
      "enabled")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaObjectType, emptySet(),
      "verticalLimit")

  public override fun fromJson(reader: JsonReader): FaceBoundingBoxInValidArea {
    var enabled: Boolean? = null
    var verticalLimit: Float? = null
    var horizontalLimit: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Option indices follow the order of names given to Options.of: 0 enabled, 1 verticalLimit,
      // 2 horizontalLimit.
      when (reader.selectName(options)) {
        0 -> enabled = booleanAdapter.fromJson(reader)
        1 -> verticalLimit = floatAdapter.fromJson(reader)
        2 -> horizontalLimit = floatAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FaceBoundingBoxInValidArea(
        enabled = enabled,
        verticalLimit = verticalLimit,
        horizontalLimit = horizontalLimit
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FaceBoundingBoxInValidArea?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    // Null properties are passed straight to the adapters rather than skipped here.
    booleanAdapter.toJson(writer, value_.enabled)
    writer.name("verticalLimit")
    floatAdapter.toJson(writer, value_.verticalLimit)
    writer.name("horizontalLimit")
    floatAdapter.toJson(writer, value_.horizontalLimit)
    writer.endObject()
  }

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("FaceBoundingBoxInValidArea").append(')') }
}
