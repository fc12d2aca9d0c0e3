/*
 * Reads and writes UTMParameters as a JSON object with Moshi, using one nullable string adapter
 * for all five fields. fromJson clears one mask bit for each field name it sees. When all five
 * appeared, it calls the constructor directly. Otherwise it passes the mask to the
 * default-argument constructor, which is found by reflection and cached in constructorRef. toJson
 * writes the five names in declaration order.
 */
package world.humanlabs.link.sdk.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UTMParametersJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UTMParameters>() {
  /**
   * Index order, source as 0 through content as 4, must match the branches and mask bits in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("source", "medium", "campaign",
      "term", "content")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "source")

  @Volatile
  private var constructorRef: Constructor<UTMParameters>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("UTMParameters").append(')')
  }

  override fun fromJson(reader: JsonReader): UTMParameters {
    var source: String? = null
    var medium: String? = null
    var campaign: String? = null
    var term: String? = null
    var content: String? = null
    // Bit i stands for option i; every field is nullable, so null values are accepted and only
    // presence is tracked.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          source = nullableStringAdapter.fromJson(reader)
          // Each branch clears its own bit, 0x1 for source up to 0x10 for content, whether the
          // value read is a string or null.
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          medium = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          campaign = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          term = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          content = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 has the low five bits cleared, so this path needs every name present. For
    // {"source":"a","campaign":"b"} the mask is 0xfffffffa and the reflective path runs.
    if (mask == 0xffffffe0.toInt()) {
      // All parameters were specified.
      return UTMParameters(
        source = source,
        medium = medium,
        campaign = campaign,
        term = term,
        content = content
      )
    }
    // Reflectively invoke the synthetic defaults constructor.
    val localConstructor: Constructor<UTMParameters> = this.constructorRef ?:
        UTMParameters::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // In that example the set bits 1, 3 and 4 make the constructor use the declared null defaults
    // for medium, term and content; an empty object leaves the mask at -1 and every field
    // defaulted.
    return localConstructor.newInstance(
        source,
        medium,
        campaign,
        term,
        content,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: UTMParameters?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("source")
    nullableStringAdapter.toJson(writer, value_.source)
    writer.name("medium")
    nullableStringAdapter.toJson(writer, value_.medium)
    writer.name("campaign")
    nullableStringAdapter.toJson(writer, value_.campaign)
    writer.name("term")
    nullableStringAdapter.toJson(writer, value_.term)
    writer.name("content")
    nullableStringAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
