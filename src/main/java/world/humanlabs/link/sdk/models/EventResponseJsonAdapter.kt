/*
 * Converts an EventResponse to and from a JSON object holding one boolean "success" field with
 * Moshi. Reading matches each name against a prebuilt options table, hands the value to a Boolean
 * adapter, skips unknown names with their values, and throws if success is null or never appears.
 * Writing emits the same one-field object and rejects a null value.
 */
package world.humanlabs.link.sdk.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "UNCHECKED_CAST", "RedundantVisibilityModifier")
internal class EventResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EventResponse>() {
  /**
   * selectName returns 0 for "success", the only entry here, and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("EventResponse").append(')') }

  public override fun fromJson(reader: JsonReader): EventResponse {
    var success: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent "success" key throws here instead of defaulting to false.
    return EventResponse(
      success = success ?: throw Util.missingProperty("success", "success", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: EventResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.endObject()
  }
}
