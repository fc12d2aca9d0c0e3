/*
 * Converts DeviceFingerprint values to and from JSON objects with Moshi, using one key per
 * constructor parameter. Reading matches keys against a fixed name table and fills one local per
 * field. It also tracks, in a bit mask, which parameters that have defaults were present. The mask
 * then picks either the ordinary constructor or the Kotlin defaults constructor, which is found by
 * reflection once and cached. Writing emits all fifteen keys in the same order through three
 * shared delegate adapters, and the table order, branch numbers, mask bits and constructor
 * parameter order must all stay aligned.
 */
package world.humanlabs.link.sdk.fingerprint

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

internal class DeviceFingerprintJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceFingerprint>() {
    /**
     * Position in this list is the number selectName returns. For example, index 5 is platform and
     * bit 1 shl 5 (0x20) tracks it, so inserting a name shifts every later branch and mask bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "userAgent",
        "timezone",
        "language",
        "screenWidth",
        "screenHeight",
        "platform",
        "platformVersion",
        "deviceModel",
        "appVersion",
        "deviceId",
        "referrerClickId",
        "attributionWindowHours",
        "appToken",
        "sdkName",
        "sdkVersion"
    )

    /**
     * Shared by every required string field; each branch rejects a null result from it with
     * unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userAgent")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "screenWidth")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "deviceModel")

    /**
     * Holds the reflective defaults constructor after its first lookup. It is volatile so a lookup
     * made on one thread is visible to others, and a race between threads only repeats the lookup
     * of the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<DeviceFingerprint>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DeviceFingerprint)"

    override fun fromJson(reader: JsonReader): DeviceFingerprint {
        var userAgent: String? = null
        var timezone: String? = null
        var language: String? = null
        var screenWidth: Int? = null
        var screenHeight: Int? = null
        var platform: String? = null
        var platformVersion: String? = null
        var deviceModel: String? = null
        var appVersion: String? = null
        var deviceId: String? = null
        var referrerClickId: String? = null
        var attributionWindowHours: Int? = null
        var appToken: String? = null
        var sdkName: String? = null
        var sdkVersion: String? = null

        // Starts with every bit set. Each branch for a parameter with a default clears its bit (1
        // shl index) when the key appears, so a bit still set later means that parameter takes its
        // default.
        var mask0 = -1

        reader.beginObject()
        // A duplicate key overwrites the earlier value. Unknown keys return -1 and are skipped
        // together with their values, so extra JSON fields are ignored.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // unexpectedNull covers a key given as JSON null, while an absent key is reported
                // after the loop by missingProperty.
                0 -> userAgent = stringAdapter.fromJson(reader) ?: throw unexpectedNull("userAgent", "userAgent", reader)
                1 -> timezone = stringAdapter.fromJson(reader) ?: throw unexpectedNull("timezone", "timezone", reader)
                2 -> language = stringAdapter.fromJson(reader) ?: throw unexpectedNull("language", "language", reader)
                3 -> screenWidth =
                    intAdapter.fromJson(reader) ?: throw unexpectedNull("screenWidth", "screenWidth", reader)

                4 -> screenHeight =
                    intAdapter.fromJson(reader) ?: throw unexpectedNull("screenHeight", "screenHeight", reader)

                5 -> {
                    platform = stringAdapter.fromJson(reader) ?: throw unexpectedNull("platform", "platform", reader)
                    // Cleared only after a non-null read, so a cleared bit 5 guarantees platform
                    // holds a value.
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> platformVersion =
                    stringAdapter.fromJson(reader) ?: throw unexpectedNull("platformVersion", "platformVersion", reader)

                7 -> {
                    // An explicit JSON null still clears bit 7, so null is passed instead of the
                    // declared default.
                    deviceModel = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> appVersion =
                    stringAdapter.fromJson(reader) ?: throw unexpectedNull("appVersion", "appVersion", reader)

                9 -> {
                    deviceId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
                10 -> {
                    referrerClickId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000400.inv()
                }
                // Required and has no mask bit, so an absent key fails with missingProperty when
                // the object is built.
                11 -> attributionWindowHours =
                    intAdapter.fromJson(reader)
                        ?: throw unexpectedNull(
                            "attributionWindowHours",
                            "attributionWindowHours",
                            reader,
                        )
                12 -> {
                    appToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00001000.inv()
                }
                13 -> {
                    sdkName = stringAdapter.fromJson(reader) ?: throw unexpectedNull("sdkName", "sdkName", reader)
                    mask0 = mask0 and 0x00002000.inv()
                }
                14 -> {
                    sdkVersion =
                        stringAdapter.fromJson(reader) ?: throw unexpectedNull("sdkVersion", "sdkVersion", reader)
                    mask0 = mask0 and 0x00004000.inv()
                }
            }
        }
        reader.endObject()
        // 0x76A0 is bits 5, 7, 9, 10, 12, 13 and 14 combined, the seven parameters with defaults,
        // and mask0 equals its inverse only when all seven keys were read. In that case the !! on
        // platform, sdkName and sdkVersion hold, because their bits are cleared only after
        // non-null reads. For example, a payload missing only sdkVersion leaves 0x4000 set and
        // takes the reflective path.
        if (mask0 == 0x000076a0.inv()) {
            // All parameters with defaults are non-null, can call the canonical constructor
            return DeviceFingerprint(
                userAgent = userAgent ?: throw missingProperty("userAgent", "userAgent", reader),
                timezone = timezone ?: throw missingProperty("timezone", "timezone", reader),
                language = language ?: throw missingProperty("language", "language", reader),
                screenWidth = screenWidth ?: throw missingProperty("screenWidth", "screenWidth", reader),
                screenHeight = screenHeight ?: throw missingProperty("screenHeight", "screenHeight", reader),
                platform = platform!!,
                platformVersion = platformVersion ?: throw missingProperty("platformVersion", "platformVersion", reader),
                deviceModel = deviceModel,
                appVersion = appVersion ?: throw missingProperty("appVersion", "appVersion", reader),
                deviceId = deviceId,
                referrerClickId = referrerClickId,
                attributionWindowHours =
                    attributionWindowHours
                        ?: throw missingProperty("attributionWindowHours", "attributionWindowHours", reader),
                appToken = appToken,
                sdkName = sdkName!!,
                sdkVersion = sdkVersion!!,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor for Kotlin defaults support
            @Suppress("UNCHECKED_CAST")
            val localConstructor =
                constructorRef
                    ?: DeviceFingerprint::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    )
                        .also { constructorRef = it }

            // Seventeen slots hold the fifteen parameters, then the mask at 15 telling the
            // constructor which parameters to default, then null in the DEFAULT_CONSTRUCTOR_MARKER
            // position.
            val args = arrayOfNulls<Any>(17)
            // Required fields still throw missingProperty here, before the reflective call.
            args[0] = userAgent ?: throw missingProperty("userAgent", "userAgent", reader)
            args[1] = timezone ?: throw missingProperty("timezone", "timezone", reader)
            args[2] = language ?: throw missingProperty("language", "language", reader)
            args[3] = screenWidth ?: throw missingProperty("screenWidth", "screenWidth", reader)
            args[4] = screenHeight ?: throw missingProperty("screenHeight", "screenHeight", reader)
            // May be null when the key was absent; bit 5 is then still set, so the constructor
            // substitutes its own default.
            args[5] = platform
            args[6] = platformVersion ?: throw missingProperty("platformVersion", "platformVersion", reader)
            args[7] = deviceModel
            args[8] = appVersion ?: throw missingProperty("appVersion", "appVersion", reader)
            args[9] = deviceId
            args[10] = referrerClickId
            args[11] = attributionWindowHours
                ?: throw missingProperty("attributionWindowHours", "attributionWindowHours", reader)
            args[12] = appToken
            args[13] = sdkName
            args[14] = sdkVersion
            // Only bits of parameters that have defaults matter here. For example, with only
            // deviceModel missing, bit 7 alone among them is set.
            args[15] = mask0
            args[16] = null
            // Any exception thrown inside the constructor comes back wrapped in
            // InvocationTargetException, as with any reflective newInstance call.
            return localConstructor.newInstance(*args)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: DeviceFingerprint?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes every key in the same order as the options table, including the nullable ones.
        // Nulls go through nullableStringAdapter, so whether a null key appears depends on the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("userAgent")
        stringAdapter.toJson(writer, value_.userAgent)
        writer.name("timezone")
        stringAdapter.toJson(writer, value_.timezone)
        writer.name("language")
        stringAdapter.toJson(writer, value_.language)
        writer.name("screenWidth")
        intAdapter.toJson(writer, value_.screenWidth)
        writer.name("screenHeight")
        intAdapter.toJson(writer, value_.screenHeight)
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("platformVersion")
        stringAdapter.toJson(writer, value_.platformVersion)
        writer.name("deviceModel")
        nullableStringAdapter.toJson(writer, value_.deviceModel)
        writer.name("appVersion")
        stringAdapter.toJson(writer, value_.appVersion)
        writer.name("deviceId")
        nullableStringAdapter.toJson(writer, value_.deviceId)
        writer.name("referrerClickId")
        nullableStringAdapter.toJson(writer, value_.referrerClickId)
        writer.name("attributionWindowHours")
        intAdapter.toJson(writer, value_.attributionWindowHours)
        writer.name("appToken")
        nullableStringAdapter.toJson(writer, value_.appToken)
        writer.name("sdkName")
        stringAdapter.toJson(writer, value_.sdkName)
        writer.name("sdkVersion")
        stringAdapter.toJson(writer, value_.sdkVersion)
        writer.endObject()
    }
}
