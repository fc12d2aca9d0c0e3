/*
 * Converts ActiveAttribution to and from a JSON object with the keys linkId, clickId and openedAt
 * through Moshi. fromJson reads the fields into locals and records in a bitmask whether clickId
 * appeared. It then builds the object either directly or through the Kotlin defaults constructor,
 * which is found once by reflection and cached. toJson writes all three names in a fixed order.
 */
package world.humanlabs.link.sdk.attribution

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ActiveAttributionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ActiveAttribution>() {
  /**
   * The order of these names gives the indices 0, 1 and 2 that fromJson matches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("linkId", "clickId",
      "openedAt")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "linkId")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "clickId")

  /**
   * Volatile so one thread's lookup is seen by others; a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ActiveAttribution>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ActiveAttribution").append(')') }

  override fun fromJson(reader: JsonReader): ActiveAttribution {
    var linkId: String? = null
    var clickId: String? = null
    var openedAt: String? = null
    // All bits start set; bit 1 (value 2) stands for clickId, the only parameter with a default,
    // and clearing it marks the argument as supplied.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null throws here, while an absent key is only caught after the object
        // closes.
        0 -> linkId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("linkId", "linkId", reader)
        1 -> {
          // Note: This has no `notNull` annotation, thus nullable "String?"
          clickId = nullableStringAdapter.fromJson(reader)
          // Unset the bit with inv(): 11111101
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> openedAt = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("openedAt", "openedAt", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With clickId present, mask0 goes from -1 to -3, which equals 0xfffffffd, so the constructor
    // is called directly; without it mask0 stays -1 and the defaults path supplies null.
    return if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      ActiveAttribution(
          linkId = linkId ?: throw Util.missingProperty("linkId", "linkId", reader),
          clickId = clickId,
          openedAt = openedAt ?: throw Util.missingProperty("openedAt", "openedAt", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (lazily looked up)
      val localConstructor = this.constructorRef ?:
          ActiveAttribution::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the constructor-marker parameter.
      localConstructor.newInstance(
          linkId ?: throw Util.missingProperty("linkId", "linkId", reader),
          clickId,
          openedAt ?: throw Util.missingProperty("openedAt", "openedAt", reader),
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ActiveAttribution?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("linkId")
    stringAdapter.toJson(writer, value_.linkId)
    writer.name("clickId")
    nullableStringAdapter.toJson(writer, value_.clickId)
    writer.name("openedAt")
    stringAdapter.toJson(writer, value_.openedAt)
    writer.endObject()
  }
}
