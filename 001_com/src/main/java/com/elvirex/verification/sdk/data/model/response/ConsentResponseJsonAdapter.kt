/*
 * Reads and writes ConsentResponse as a JSON object whose only known key is authCode, using
 * Moshi's String adapter for the value. Parsing collects the value into a nullable local, then
 * checks it once the object ends; writing emits authCode unconditionally.
 */
package com.elvirex.verification.sdk.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ConsentResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ConsentResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("authCode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "authCode")

  public override fun fromJson(reader: JsonReader): ConsentResponse {
    var authCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Null values are rejected at once, while unknown keys fall through to -1 and are skipped
        // name then value.
        0 -> authCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authCode",
            "authCode", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ConsentResponse(
        authCode = authCode ?: throw Util.missingProperty("authCode", "authCode", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ConsentResponse?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("authCode")
    stringAdapter.toJson(writer, value_.authCode)
    writer.endObject()
  }

  /**
   * Capacity 37 is the exact output length: 21 for the prefix, 15 for the class name, 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ConsentResponse").append(')') }
}
