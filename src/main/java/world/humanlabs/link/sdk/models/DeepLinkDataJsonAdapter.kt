/*
 * Converts DeepLinkData to and from a JSON object with ten keys. fromJson finds each key's
 * position in the options table, reads its value with a typed Moshi adapter and clears that
 * property's bit in a mask. When all nine optional keys were seen, it calls the constructor
 * directly. Otherwise it calls Kotlin's synthetic default-argument constructor through reflection
 * and passes the mask, so the missing properties take their declared defaults. toJson writes all
 * ten keys in a fixed order.
 */
package world.humanlabs.link.sdk.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

// Generated JsonAdapter for DeepLinkData
class DeepLinkDataJsonAdapter(moshi: Moshi) : JsonAdapter<DeepLinkData>() {
    /**
     * selectName returns a position in this list, and the when in fromJson depends on that order,
     * so reordering the names here would assign values to the wrong properties.
     */
    private val options = JsonReader.Options.of(
        "shortCode",
        "iosUrl",
        "androidUrl",
        "webUrl",
        "utmParameters",
        "customParameters",
        "deepLinkPath",
        "appScheme",
        "clickedAt",
        "linkId"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "shortCode")
    /**
     * One adapter serves all nine nullable string properties. The last argument only labels this
     * adapter when Moshi reports a lookup error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "iosURL")
    private val nullableUTMParametersAdapter: JsonAdapter<UTMParameters?> = moshi.adapter(UTMParameters::class.java, emptySet(), "utmParameters")
    private val nullableMapOfStringStringAdapter = moshi.adapter<Map<String, String>?>(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "customParameters")

    // Lazily resolved synthetic constructor used when some properties fall back to defaults
    @Volatile
    private var constructorRef: Constructor<DeepLinkData>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("DeepLinkData").append(')')
    }

    override fun fromJson(reader: JsonReader): DeepLinkData {
        var shortCode: String? = null
        var iosURL: String? = null
        var androidURL: String? = null
        var webURL: String? = null
        var utmParameters: UTMParameters? = null
        var customParameters: Map<String, String>? = null
        var deepLinkPath: String? = null
        var appScheme: String? = null
        var clickedAt: String? = null
        var linkId: String? = null
        // All bits start set. Bit i (value 1 shl i) is cleared when the key at position i is read.
        // Bit 0 for shortCode is never cleared because shortCode has no default.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for shortCode is rejected here, rather than being left to
                // the missing-property check after the loop.
                0 -> shortCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shortCode", "shortCode", reader)
                1 -> {
                    iosURL = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null
                    // replaces the default instead of falling back to it.
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    androidURL = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    webURL = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    utmParameters = nullableUTMParametersAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    customParameters = nullableMapOfStringStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    deepLinkPath = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    appScheme = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    clickedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    linkId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }
                -1 -> {
                    // Unknown keys are skipped by both name and value, so the reader stays on the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 1 to 9 cleared is -1023, which means every optional key appeared. If only
        // linkId is missing, bit 512 stays set, the mask is -511, and the reflective path below
        // runs.
        if (mask0 == -1023) {
            return DeepLinkData(
                shortCode = shortCode ?: throw Util.missingProperty("shortCode", "shortCode", reader),
                iosURL = iosURL,
                androidURL = androidURL,
                webURL = webURL,
                utmParameters = utmParameters,
                customParameters = customParameters,
                deepLinkPath = deepLinkPath,
                appScheme = appScheme,
                clickedAt = clickedAt,
                linkId = linkId
            )
        }
        // The volatile field is read once into a local, so the rest of the method uses a single
        // value.
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // The signature is the ten property types (Map is erased), then an int mask, then the
            // default-constructor marker type.
            localConstructor = DeepLinkData::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                UTMParameters::class.java,
                Map::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localConstructor
        }
        // For each bit still set in mask0, the constructor uses that parameter's default instead
        // of the passed value. The trailing null fills the marker slot.
        return localConstructor.newInstance(
            shortCode ?: throw Util.missingProperty("shortCode", "shortCode", reader),
            iosURL,
            androidURL,
            webURL,
            utmParameters,
            customParameters,
            deepLinkPath,
            appScheme,
            clickedAt,
            linkId,
            mask0,
            null
        )
    }

    /**
     * Null input is rejected. Callers wrap the adapter with nullSafe() to write null.
     */
    override fun toJson(writer: JsonWriter, value_: DeepLinkData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All keys are written even when a value is null. Whether those keys appear in the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("shortCode")
        stringAdapter.toJson(writer, value_.shortCode)

        // This key is spelled iosUrl, unlike the property iosURL. It must match the entry in
        // options so that written JSON can be read back.
        writer.name("iosUrl")
        nullableStringAdapter.toJson(writer, value_.iosURL)

        writer.name("androidUrl")
        nullableStringAdapter.toJson(writer, value_.androidURL)

        writer.name("webUrl")
        nullableStringAdapter.toJson(writer, value_.webURL)

        writer.name("utmParameters")
        nullableUTMParametersAdapter.toJson(writer, value_.utmParameters)

        writer.name("customParameters")
        nullableMapOfStringStringAdapter.toJson(writer, value_.customParameters)

        writer.name("deepLinkPath")
        nullableStringAdapter.toJson(writer, value_.deepLinkPath)

        writer.name("appScheme")
        nullableStringAdapter.toJson(writer, value_.appScheme)

        writer.name("clickedAt")
        nullableStringAdapter.toJson(writer, value_.clickedAt)

        writer.name("linkId")
        nullableStringAdapter.toJson(writer, value_.linkId)

        writer.endObject()
    }
}
