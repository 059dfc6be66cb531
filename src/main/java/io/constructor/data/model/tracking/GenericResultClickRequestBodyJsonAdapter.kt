/*
 * Converts GenericResultClickRequestBody to and from a JSON object with Moshi, mapping keys such
 * as item_name and analytics_tags to the Kotlin properties. One delegate adapter per value type is
 * fetched from the Moshi instance at construction, and both fromJson and toJson share these
 * adapters. Reading collects each key's value into a local variable and builds the object only
 * after the closing brace, failing if a required field is absent or is JSON null. Writing emits
 * the same thirteen keys in the order of the options list.
 */
package io.constructor.data.model.tracking

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GenericResultClickRequestBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GenericResultClickRequestBody>() {
  /**
   * Each name's position in this list is its branch number in fromJson's when. Reordering or
   * inserting a name means renumbering those branches; for example, "us" is index 8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("item_name", "item_id", "variation_id",
      "c", "i", "s", "key", "ui", "us", "analytics_tags", "beacon", "section", "_dt")

  /**
   * Shared by the required string fields item_name, item_id, c, i and key.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "itemName")

  /**
   * Used for optional string fields, where a JSON null leaves the property null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "variationId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "s")

  /**
   * The type is List<String> despite the name, and fromJson rejects a null list for "us".
   */
  private val listOfNullableStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "us")

  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "analyticsTags")

  /**
   * javaObjectType gives the boxed Boolean, so a JSON null can be read as null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "beacon")

  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "_dt")

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("GenericResultClickRequestBody").append(')') }

  /**
   * Every local starts as null, so a null after the loop means the key never appeared or held an
   * accepted null. Keys may come in any order, and a repeated key overwrites the earlier value.
   */
  override fun fromJson(reader: JsonReader): GenericResultClickRequestBody {
    var itemName: String? = null
    var itemId: String? = null
    var variationId: String? = null
    var c: String? = null
    var i: String? = null
    var s: Int? = null
    var key: String? = null
    var ui: String? = null
    var us: List<String>? = null
    var analyticsTags: Map<String, String>? = null
    var beacon: Boolean? = null
    var section: String? = null
    var _dt: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matching index in options, or -1 for a name not in the list.
      when (reader.selectName(options)) {
        // A required key that is present but JSON null fails here with unexpectedNull, before the
        // missingProperty checks below.
        0 -> itemName = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("itemName", "item_name", reader)

        1 -> itemId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("itemId", "item_id", reader)

        // Optional field, so an explicit null is kept without error.
        2 -> variationId = nullableStringAdapter.fromJson(reader)
        3 -> c = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("c", "c", reader)

        4 -> i = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("i", "i", reader)

        5 -> s = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("s", "s", reader)

        6 -> key = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("key", "key", reader)

        7 -> ui = nullableStringAdapter.fromJson(reader)
        8 -> us = listOfNullableStringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("us", "us", reader)

        9 -> analyticsTags = nullableMapOfStringStringAdapter.fromJson(reader)
        10 -> beacon = nullableBooleanAdapter.fromJson(reader)
        11 -> section = nullableStringAdapter.fromJson(reader)
        12 -> _dt = nullableLongAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also skips nested objects and arrays whole, so unknown keys of any shape do
          // not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked in argument order, so the first absent one is reported. For
    // example, a body holding only item_name fails with missingProperty for itemId.
    return GenericResultClickRequestBody(
        itemName = itemName ?: throw Util.missingProperty("itemName", "item_name", reader),
        itemId = itemId ?: throw Util.missingProperty("itemId", "item_id", reader),
        variationId = variationId,
        c = c ?: throw Util.missingProperty("c", "c", reader),
        i = i ?: throw Util.missingProperty("i", "i", reader),
        s = s ?: throw Util.missingProperty("s", "s", reader),
        key = key ?: throw Util.missingProperty("key", "key", reader),
        ui = ui,
        us = us ?: throw Util.missingProperty("us", "us", reader),
        analyticsTags = analyticsTags,
        beacon = beacon,
        section = section,
        _dt = _dt
    )
  }

  override fun toJson(writer: JsonWriter, value_: GenericResultClickRequestBody?) {
    // Null bodies are rejected here; a nullSafe() wrapper must be used to write them.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("item_name")
    stringAdapter.toJson(writer, value_.itemName)
    writer.name("item_id")
    stringAdapter.toJson(writer, value_.itemId)
    writer.name("variation_id")
    nullableStringAdapter.toJson(writer, value_.variationId)
    writer.name("c")
    stringAdapter.toJson(writer, value_.c)
    writer.name("i")
    stringAdapter.toJson(writer, value_.i)
    writer.name("s")
    intAdapter.toJson(writer, value_.s)
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.name("ui")
    nullableStringAdapter.toJson(writer, value_.ui)
    writer.name("us")
    listOfNullableStringAdapter.toJson(writer, value_.us)
    writer.name("analytics_tags")
    nullableMapOfStringStringAdapter.toJson(writer, value_.analyticsTags)
    writer.name("beacon")
    nullableBooleanAdapter.toJson(writer, value_.beacon)
    writer.name("section")
    nullableStringAdapter.toJson(writer, value_.section)
    writer.name("_dt")
    nullableLongAdapter.toJson(writer, value_._dt)
    // The nullable fields go through adapters that accept null, so null properties reach the
    // writer instead of throwing.
    writer.endObject()
  }
}
