/*
 * Converts ClearCustomerServiceResponse to and from a JSON object with one phoneNumber key,
 * delegating the string value to Moshi's String adapter. fromJson fills a local nullable,
 * validates it after the object closes, and builds the response; toJson writes the same single
 * key.
 */
package com.elvirex.verification.sdk.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ClearCustomerServiceResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<ClearCustomerServiceResponse>() {
  /**
   * Index 0 of these options is what selectName returns for phoneNumber; any other key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("phoneNumber")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "phoneNumber")

  public override fun fromJson(reader: JsonReader): ClearCustomerServiceResponse {
    var phoneNumber: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here; a repeated key overwrites the earlier value.
        0 -> phoneNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneNumber",
            "phoneNumber", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key never seen leaves phoneNumber null, which throws a missing-property error.
    return ClearCustomerServiceResponse(
        phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ClearCustomerServiceResponse?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phoneNumber")
    stringAdapter.toJson(writer, value_.phoneNumber)
    writer.endObject()
  }

  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("ClearCustomerServiceResponse").append(')') }
}
