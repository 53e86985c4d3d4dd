/*
 * Parses and writes CustomerSupportResponse, whose single clearCustomerService key holds a nested
 * object. The nested value is handed to whatever adapter Moshi supplies for
 * ClearCustomerServiceResponse, so this adapter only manages the outer object and its key. Missing
 * or null nested values end parsing with an exception rather than producing a partial response.
 */
package com.elvirex.verification.sdk.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CustomerSupportResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CustomerSupportResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("clearCustomerService")

  /**
   * Obtained once at construction and reused for every nested read and write.
   */
  private val clearCustomerServiceResponseAdapter: JsonAdapter<ClearCustomerServiceResponse> =
      moshi.adapter(ClearCustomerServiceResponse::class.java, emptySet(), "clearCustomerService")

  public override fun fromJson(reader: JsonReader): CustomerSupportResponse {
    var clearCustomerService: ClearCustomerServiceResponse? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The nested adapter consumes the whole inner object, leaving the reader at the next outer
        // key.
        0 -> clearCustomerService = clearCustomerServiceResponseAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("clearCustomerService", "clearCustomerService", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CustomerSupportResponse(
        clearCustomerService = clearCustomerService ?: throw Util.missingProperty("clearCustomerService",
            "clearCustomerService", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CustomerSupportResponse?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("clearCustomerService")
    clearCustomerServiceResponseAdapter.toJson(writer, value_.clearCustomerService)
    writer.endObject()
  }

  /**
   * Capacity 45 equals 21 + 23 + 1 characters of the result.
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("CustomerSupportResponse").append(')') }
}
