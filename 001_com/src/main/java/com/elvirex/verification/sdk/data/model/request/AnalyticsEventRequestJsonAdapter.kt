/*
 * Converts AnalyticsEventRequest to and from JSON through Moshi. Reading matches each key against
 * a fixed name table and keeps each value in a local variable. An int mask records which defaulted
 * parameters were present, and the object is then built through Kotlin's default-argument
 * constructor, which is found by reflection once and cached. Writing emits all thirteen keys in a
 * fixed order, using one shared String adapter and one nullable Int adapter.
 */
package com.elvirex.verification.sdk.data.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
    "RedundantVisibilityModifier", "LocalVariableName",
    "SENSELESS_COMPARISON", "LIFT_RETURN_OR_ASSIGNMENT")
public class AnalyticsEventRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AnalyticsEventRequest>() {
  /**
   * The order here is the index that selectName returns, so the when branches in fromJson depend
   * on it. The JSON key is "value" while the local variable is value_.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("clientId", "event", "timeStamp",
      "screen", "value", "timeInterval", "attempt", "useCase", "orgName", "sdkVersion", "osVersion",
      "product", "platform")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "clientId")

  /**
   * The boxed Integer type lets a JSON null read as a null Int instead of failing, which the
   * optional fields need.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "timeInterval")

  /**
   * The reflective constructor is cached after the first use. Volatile makes a value stored by one
   * thread visible to the others.
   */
  @Volatile
  private var constructorRef: Constructor<AnalyticsEventRequest>? = null

  /**
   * The capacity of 43 matches the 21 + 21 + 1 characters appended.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("AnalyticsEventRequest").append(')') }

  override fun fromJson(reader: JsonReader): AnalyticsEventRequest {
    var clientId: String? = null
    var event: String? = null
    var timeStamp: String? = null
    var screen: String? = null
    var value_: String? = null
    var timeInterval: Int? = null
    var attempt: Int? = null
    var useCase: String? = null
    var orgName: String? = null
    var sdkVersion: String? = null
    var osVersion: String? = null
    var product: String? = null
    var platform: String? = null
    // Every bit starts set, meaning "use the default for this parameter", and a branch clears bit
    // i when it reads parameter i. For example, 0xffffffdf clears bit 5 for timeInterval. An
    // absent product therefore keeps bit 11 set and becomes "SDK".
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A required string that is present with a JSON null fails immediately. One that is
          // absent fails later, during construction.
          clientId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientId",
              "clientId", reader)
        }
        1 -> {
          event = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event",
              reader)
        }
        2 -> {
          timeStamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeStamp",
              "timeStamp", reader)
        }
        3 -> {
          screen = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("screen", "screen",
              reader)
        }
        4 -> {
          value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_", "value",
              reader)
        }
        5 -> {
          timeInterval = integerAdapter.fromJson(reader)
          // This bit is cleared even when the value read is null, so an explicit null and an
          // absent key both end as null.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          attempt = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          useCase = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("useCase",
              "useCase", reader)
        }
        8 -> {
          orgName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orgName",
              "orgName", reader)
        }
        9 -> {
          sdkVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sdkVersion",
              "sdkVersion", reader)
        }
        10 -> {
          osVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osVersion",
              "osVersion", reader)
        }
        11 -> {
          product = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("product",
              "product", reader)
          // A JSON null for product throws here rather than falling back to "SDK".
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
              "platform", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The lookup asks for the 13 parameters, an Int mask and a marker. The first call finds this
    // constructor and stores it in constructorRef.
    @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<AnalyticsEventRequest> =
        this.constructorRef ?:
        AnalyticsEventRequest::class.java.getDeclaredConstructor(
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        Integer::class.java,
        Integer::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
    // Required strings that are still null here were never in the JSON, so they throw
    // missingProperty. Product and platform may pass null, because their mask bits make the
    // constructor substitute the defaults. The trailing null fills the marker slot.
    return localConstructor.newInstance(
        clientId ?: throw Util.missingProperty("clientId", "clientId", reader),
        event ?: throw Util.missingProperty("event", "event", reader),
        timeStamp ?: throw Util.missingProperty("timeStamp", "timeStamp", reader),
        screen ?: throw Util.missingProperty("screen", "screen", reader),
        value_ ?: throw Util.missingProperty("value_", "value", reader),
        timeInterval,
        attempt,
        useCase ?: throw Util.missingProperty("useCase", "useCase", reader),
        orgName ?: throw Util.missingProperty("orgName", "orgName", reader),
        sdkVersion ?: throw Util.missingProperty("sdkVersion", "sdkVersion", reader),
        osVersion ?: throw Util.missingProperty("osVersion", "osVersion", reader),
        product,
        platform,
        mask0,
        null)
  }

  /**
   * Keys are written in declaration order. A null timeInterval or attempt goes through
   * integerAdapter, so whether it appears depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: AnalyticsEventRequest?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("clientId")
    stringAdapter.toJson(writer, value_.clientId)
    writer.name("event")
    stringAdapter.toJson(writer, value_.event)
    writer.name("timeStamp")
    stringAdapter.toJson(writer, value_.timeStamp)
    writer.name("screen")
    stringAdapter.toJson(writer, value_.screen)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.name("timeInterval")
    integerAdapter.toJson(writer, value_.timeInterval)
    writer.name("attempt")
    integerAdapter.toJson(writer, value_.attempt)
    writer.name("useCase")
    stringAdapter.toJson(writer, value_.useCase)
    writer.name("orgName")
    stringAdapter.toJson(writer, value_.orgName)
    writer.name("sdkVersion")
    stringAdapter.toJson(writer, value_.sdkVersion)
    writer.name("osVersion")
    stringAdapter.toJson(writer, value_.osVersion)
    writer.name("product")
    stringAdapter.toJson(writer, value_.product)
    writer.name("platform")
    stringAdapter.toJson(writer, value_.platform)
    writer.endObject()
  }
}
