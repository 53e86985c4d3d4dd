/*
 * Maps ErrorResponse to and from a JSON object with an errors array. Element conversion is left to
 * the List<ApiError> adapter Moshi builds from a parameterized type, so this class handles only
 * the outer object, its single key and the required-value checks.
 */
package com.elvirex.verification.sdk.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ErrorResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("errors")

  /**
   * Types.newParameterizedType keeps the ApiError element type, which a raw List class would lose.
   */
  private val errorListAdapter: JsonAdapter<List<ApiError>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      ApiError::class.java), emptySet(), "errors")

  public override fun fromJson(reader: JsonReader): ErrorResponse {
    var errors: List<ApiError>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array is accepted as an empty list; only null here or an absent key fails.
        0 -> errors = errorListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errors", "errors", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ErrorResponse(
        errors = errors ?: throw Util.missingProperty("errors", "errors", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ErrorResponse?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("errors")
    errorListAdapter.toJson(writer, value_.errors)
    writer.endObject()
  }

  /**
   * Capacity 35 is 21 + 13 + 1 characters.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ErrorResponse").append(')') }
}
