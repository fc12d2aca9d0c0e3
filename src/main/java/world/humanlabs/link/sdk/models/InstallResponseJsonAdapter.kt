/*
 * Reads and writes InstallResponse as a JSON object with Moshi, passing each field's value to an
 * adapter taken from the Moshi instance at construction. fromJson gathers the five fields into
 * locals and uses a bit mask to track whether deepLinkData appeared. It then calls the regular
 * constructor, or, when that field is absent, a default-argument constructor found by reflection
 * and cached in constructorRef. toJson writes all five names in a fixed order.
 */
package world.humanlabs.link.sdk.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InstallResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InstallResponse>() {
  /**
   * Names are matched by position, so selectName returns 0 for installId through 4 for
   * deepLinkData, and the when branches in fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("installId",
      "attributed", "confidenceScore", "matchedFactors", "deepLinkData")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "installId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "attributed")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "confidenceScore")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "matchedFactors")

  private val nullableDeepLinkDataAdapter: JsonAdapter<DeepLinkData?> =
      moshi.adapter(DeepLinkData::class.java, emptySet(), "deepLinkData")

  /**
   * Looked up lazily on the first read that lacks deepLinkData and volatile so other threads see
   * the cached value; concurrent first reads may each look it up and store an equal constructor.
   */
  @Volatile
  private var constructorRef: Constructor<InstallResponse>? = null

  /**
   * Capacity 37 is exactly the length of the resulting text.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("InstallResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): InstallResponse {
    var installId: String? = null
    var attributed: Boolean? = null
    var confidenceScore: Double? = null
    var matchedFactors: List<String>? = null
    var deepLinkData: DeepLinkData? = null
    // All bits start set and a cleared bit marks a parameter the JSON supplied; only bit 4
    // (deepLinkData) is ever cleared here.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // The four required fields reject an explicit JSON null at once with unexpectedNull; a
        // field that never appears is caught later by missingProperty instead.
        0 -> installId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("installId",
            "installId", reader)
        1 -> attributed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attributed",
            "attributed", reader)
        2 -> confidenceScore = doubleAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("confidenceScore", "confidenceScore", reader)
        3 -> matchedFactors = listOfStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("matchedFactors", "matchedFactors", reader)
        4 -> {
          deepLinkData = nullableDeepLinkDataAdapter.fromJson(reader)
          // Cleared even when the value read is JSON null, so an explicit null is kept as null
          // rather than replaced by the declared default.
          mask = mask and 0x10.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffffef is -1 with bit 4 cleared, meaning deepLinkData appeared; input without it leaves
    // the mask at -1 and falls through to the reflective path.
    if (mask == 0xffffffef.toInt()) {
      // All non-primitive parameters were specified.
      @Suppress("UNCHECKED_CAST")
      return InstallResponse(
        installId = installId ?: throw Util.missingProperty("installId", "installId", reader),
        attributed = attributed ?: throw Util.missingProperty("attributed", "attributed", reader),
        confidenceScore = confidenceScore ?: throw Util.missingProperty("confidenceScore",
            "confidenceScore", reader),
        matchedFactors = matchedFactors ?: throw Util.missingProperty("matchedFactors",
            "matchedFactors", reader),
        deepLinkData = deepLinkData
      )
    }
    // Reflectively invoke the synthetic defaults constructor.
    val localConstructor: Constructor<InstallResponse> = this.constructorRef ?:
        InstallResponse::class.java.getDeclaredConstructor(String::class.java,
        Boolean::class.javaPrimitiveType, Double::class.javaPrimitiveType, List::class.java,
        DeepLinkData::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    // With bit 4 still set, the Kotlin default-argument constructor uses the declared default for
    // deepLinkData; the trailing null fills the marker parameter.
    return localConstructor.newInstance(
        installId ?: throw Util.missingProperty("installId", "installId", reader),
        attributed ?: throw Util.missingProperty("attributed", "attributed", reader),
        confidenceScore ?: throw Util.missingProperty("confidenceScore", "confidenceScore", reader),
        matchedFactors ?: throw Util.missingProperty("matchedFactors", "matchedFactors", reader),
        deepLinkData,
        mask,
        null
    )
  }

  /**
   * deepLinkData is passed on even when null, leaving how a null value is written to its adapter
   * and the writer.
   */
  override fun toJson(writer: JsonWriter, value_: InstallResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("installId")
    stringAdapter.toJson(writer, value_.installId)
    writer.name("attributed")
    booleanAdapter.toJson(writer, value_.attributed)
    writer.name("confidenceScore")
    doubleAdapter.toJson(writer, value_.confidenceScore)
    writer.name("matchedFactors")
    listOfStringAdapter.toJson(writer, value_.matchedFactors)
    writer.name("deepLinkData")
    nullableDeepLinkDataAdapter.toJson(writer, value_.deepLinkData)
    writer.endObject()
  }
}
