/*
 * Converts EventRequest objects to and from JSON objects through Moshi. Each field's value is
 * passed to a string, nullable-string or map adapter obtained once in the constructor. Reading
 * gathers the ten fields into locals and records in a bit mask which defaulted fields appeared. It
 * then builds the object with the plain constructor, or, when a defaulted field was absent, with
 * Kotlin's default-argument constructor, found by reflection and cached. Writing emits the same
 * ten names in a fixed order.
 */
package world.humanlabs.link.sdk.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EventRequestJsonAdapter(moshi: Moshi) : JsonAdapter<EventRequest>(){
    /**
     * Each name's position in this list is the index selectName returns, so the when branches in
     * fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("installId",
        "eventName", "eventData", "timestamp", "sdkName", "sdkVersion", "attributedLinkId",
        "attributedClickId", "linkOpenedAt", "sessionId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "installId")
    private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> =
        moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
                Any::class.java), emptySet(), "eventData")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "attributedLinkId")
    /**
     * Volatile so a constructor stored by one thread is seen by others, though concurrent first
     * reads may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<EventRequest>? = null
    /**
     * Capacity 34 is exactly the length of "GeneratedJsonAdapter(EventRequest)".
     */
    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("EventRequest").append(')')
        }

    @Suppress("RedundantNullableReturnType")
    override fun fromJson(reader: JsonReader): EventRequest {
        var installId: String? = null
        var eventName: String? = null
        var eventData: Map<String, Any>? = null
        var timestamp: String? = null
        var sdkName: String? = null
        var sdkVersion: String? = null
        var attributedLinkId: String? = null
        var attributedClickId: String? = null
        var linkOpenedAt: String? = null
        var sessionId: String? = null
        // Every bit starts set, meaning "use the default". Reading timestamp through sessionId
        // clears bits 3 to 9 (values 8 through 512), one per field. The bits for the three
        // required fields stay set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // A key not in options makes selectName return -1, and both name and value are
                    // skipped, so unknown keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                // An explicit JSON null for a non-null field fails here with unexpectedNull; an
                // absent key fails later with missingProperty instead.
                0 -> installId = this.stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("installId", "installId", reader)
                1 -> eventName = this.stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("eventName", "eventName", reader)
                2 -> eventData = this.mapOfStringAnyAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("eventData", "eventData", reader)
                3 -> {
                    timestamp = this.stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("timestamp", "timestamp", reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    sdkName = this.stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("sdkName", "sdkName", reader)
                    mask0 = mask0 and (16.inv())
                }
                5 -> {
                    sdkVersion = this.stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("sdkVersion", "sdkVersion", reader)
                    mask0 = mask0 and (32.inv())
                }
                6 -> {
                    // Nullable fields accept an explicit null and still clear their bit, so the
                    // object receives null rather than the constructor default.
                    attributedLinkId = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (64.inv())
                }
                7 -> {
                    attributedClickId = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (128.inv())
                }
                8 -> {
                    linkOpenedAt = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (256.inv())
                }
                9 -> {
                    sessionId = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (512.inv())
                }
            }
        }
        reader.endObject()
        // All defaulted properties were present in the JSON, so the primary constructor suffices.
        if (mask0 == 0xfffffc07.toInt()) {
            // 0xfffffc07 is -1 with bits 3 to 9 cleared. The casts of timestamp, sdkName and
            // sdkVersion cannot fail here because reading those fields rejects null.
            return EventRequest(installId = installId ?: throw
                Util.missingProperty("installId", "installId", reader), eventName = eventName ?: throw
                Util.missingProperty("eventName", "eventName", reader), eventData = eventData ?: throw
                Util.missingProperty("eventData", "eventData", reader), timestamp =
                timestamp as String, sdkName = sdkName as String, sdkVersion = sdkVersion as String,
                attributedLinkId = attributedLinkId,
                attributedClickId = attributedClickId, linkOpenedAt = linkOpenedAt, sessionId = sessionId)
        } else {
            // Example: JSON holding only installId, eventName and eventData leaves mask0 at -1, so
            // every defaulted parameter takes its declared default. The trailing Integer.TYPE and
            // marker parameters match Kotlin's synthetic default-argument constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?: EventRequest::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, Map::class.java,
                String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java,
                String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
            // mask0 tells the constructor which arguments to replace with defaults; the final null
            // fills the marker slot.
            return localConstructor.newInstance(installId ?: throw
                Util.missingProperty("installId", "installId", reader), eventName ?: throw
                Util.missingProperty("eventName", "eventName", reader), eventData ?: throw
                Util.missingProperty("eventData", "eventData", reader), timestamp, sdkName, sdkVersion,
                attributedLinkId, attributedClickId, linkOpenedAt, sessionId, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: EventRequest?) {
        // A null request is rejected; wrapping the adapter with nullSafe() writes JSON null
        // instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All ten names are written whether or not they appeared when read; nullable values go
        // through nullableStringAdapter, which accepts null.
        writer.beginObject()
        writer.name("installId")
        this.stringAdapter.toJson(writer, value_.installId)
        writer.name("eventName")
        this.stringAdapter.toJson(writer, value_.eventName)
        writer.name("eventData")
        this.mapOfStringAnyAdapter.toJson(writer, value_.eventData)
        writer.name("timestamp")
        this.stringAdapter.toJson(writer, value_.timestamp)
        writer.name("sdkName")
        this.stringAdapter.toJson(writer, value_.sdkName)
        writer.name("sdkVersion")
        this.stringAdapter.toJson(writer, value_.sdkVersion)
        writer.name("attributedLinkId")
        this.nullableStringAdapter.toJson(writer, value_.attributedLinkId)
        writer.name("attributedClickId")
        this.nullableStringAdapter.toJson(writer, value_.attributedClickId)
        writer.name("linkOpenedAt")
        this.nullableStringAdapter.toJson(writer, value_.linkOpenedAt)
        writer.name("sessionId")
        this.nullableStringAdapter.toJson(writer, value_.sessionId)
        writer.endObject()
    }
}
