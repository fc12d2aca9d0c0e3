/*
 * Round-trips the SDK's models through Moshi adapters taken from one plain Moshi instance. The
 * tests pin key names, the order in which fields are written, and defaults filled in on encode and
 * decode. They also check how required keys, explicit nulls and unknown keys are handled. One
 * table-driven test strips or nulls each model's required key and expects a JsonDataException that
 * names it.
 */
package world.humanlabs.link.sdk.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import world.humanlabs.link.sdk.SdkInfo
import world.humanlabs.link.sdk.attribution.ActiveAttribution
import world.humanlabs.link.sdk.fingerprint.DeviceFingerprint
import java.time.Instant

class JsonModelsTest {
    private val moshi = Moshi.Builder().build()

    /**
     * Reified T lets each test fetch an adapter by type alone, with nothing registered on the
     * builder.
     */
    private inline fun <reified T> adapter(): JsonAdapter<T> = moshi.adapter(T::class.java)

    @Test
    fun decodesInstallAnswerWithAndWithoutDeepLink() {
        val json = """{"installId":"inst-1","attributed":true,"confidenceScore":0.9,
            "matchedFactors":["ip","ua"],"deepLinkData":{"shortCode":"abc","iosUrl":"ios://x",
            "androidUrl":"android://x","webUrl":"https://x","utmParameters":{"source":"news"},
            "customParameters":{"k":"v"},"deepLinkPath":"/p","appScheme":"app","clickedAt":"t0",
            "linkId":"L1"}}"""
        val response = adapter<InstallResponse>().fromJson(json)!!
        assertEquals(listOf("ip", "ua"), response.matchedFactors)
        // DeepLinkData is built positionally, so this check also ties down its constructor order:
        // shortCode, the three URLs, utm, custom parameters, path, scheme, clickedAt, linkId.
        assertEquals(
            DeepLinkData("abc", "ios://x", "android://x", "https://x", UTMParameters(source = "news"),
                mapOf("k" to "v"), "/p", "app", "t0", "L1"),
            response.deepLinkData,
        )

        val bare = adapter<InstallResponse>().fromJson(
            """{"installId":"inst-2","attributed":false,"confidenceScore":0,"matchedFactors":[]}""")!!
        // Without deepLinkData the answer still decodes and equals the four-argument constructor,
        // so that field defaults to null, and the integer 0 becomes 0.0.
        assertEquals(InstallResponse("inst-2", false, 0.0, emptyList()), bare)
    }

    @Test
    fun encodesEventRequestAndReadsItBackWithDefaults() {
        val request = EventRequest("inst-1", "purchase", mapOf("amount" to 9.5, "sku" to "a1"))
        val json = adapter<EventRequest>().toJson(request)
        // The defaults sdkName and sdkVersion must appear side by side in that order; the message
        // argument prints the whole JSON on failure.
        assertTrue(json, json.contains(""""sdkName":"android","sdkVersion":"${SdkInfo.VERSION}""""))
        // Instant.parse throws unless the default timestamp is ISO-8601 text, so this line is an
        // assertion by itself.
        Instant.parse(request.timestamp)
        // Equality after read-back holds because the encoded JSON carries the timestamp, and 9.5
        // comes back as the same Double.
        assertEquals(request, adapter<EventRequest>().fromJson(json))

        assertEquals(EventResponse(true), adapter<EventResponse>().fromJson("""{"success":true}"""))
    }

    @Test
    fun readsAndWritesActiveAttributionAndEncodesFingerprint() {
        val attribution = ActiveAttribution(linkId = "L1", openedAt = "t0")
        val json = adapter<ActiveAttribution>().toJson(attribution)
        // Exact match: ActiveAttribution writes linkId, then openedAt, and nothing else.
        assertEquals("""{"linkId":"L1","openedAt":"t0"}""", json)
        assertEquals(attribution, adapter<ActiveAttribution>().fromJson(json))

        val fingerprint = DeviceFingerprint("ua", "UTC", "en", 1080, 1920, platformVersion = "15",
            appVersion = "2.0", attributionWindowHours = 24)
        // platform is not passed in yet is written as Android, and sdkName and sdkVersion trail
        // the other fields; reordering fields breaks this check.
        assertEquals(
            """{"userAgent":"ua","timezone":"UTC","language":"en","screenWidth":1080,""" +
                """"screenHeight":1920,"platform":"Android","platformVersion":"15","appVersion":"2.0",""" +
                """"attributionWindowHours":24,"sdkName":"android","sdkVersion":"${SdkInfo.VERSION}"}""",
            adapter<DeviceFingerprint>().toJson(fingerprint),
        )
    }

    @Test
    fun requiredKeyMissingOrNullFailsNamingIt() {
        // Each template has one %s slot at a required key, and the loop derives both failing
        // inputs from it.
        val cases = listOf(
            adapter<InstallResponse>() to """{"attributed":true,"confidenceScore":1,"matchedFactors":[],"installId":%s}""",
            adapter<EventResponse>() to """{"success":%s}""",
            adapter<DeepLinkData>() to """{"linkId":"L1","shortCode":%s}""",
            adapter<EventRequest>() to """{"installId":"i","eventName":"e","eventData":%s}""",
            adapter<ActiveAttribution>() to """{"linkId":"L1","openedAt":%s}""",
            adapter<DeviceFingerprint>() to """{"userAgent":"ua","timezone":"UTC","language":"en",
                "screenWidth":1,"screenHeight":2,"platformVersion":"15","appVersion":"2",
                "attributionWindowHours":%s}""",
        )
        for ((adapter, template) in cases) {
            // Captures the key just before %s, for example installId in the first template.
            val name = Regex(""""(\w+)":%s""").find(template)!!.groupValues[1]
            // Removes that key with any leading comma and whitespace, so {"success":%s} becomes {}
            // and the fingerprint template, whose key follows a line break, stays valid JSON.
            val missing = template.replace(Regex(""",?\s*"$name":%s"""), "")
            // Both the absent key and an explicit null must be rejected; any other exception type
            // escapes the catch and fails the test.
            for (json in listOf(missing, template.replace("%s", "null"))) {
                try {
                    adapter.fromJson(json)
                    fail("accepted $json")
                } catch (e: JsonDataException) {
                    // Only that the message contains the key is checked, not its wording.
                    assertTrue(e.message, e.message!!.contains(name))
                }
            }
        }
    }

    @Test
    fun absentKeyKeepsDefaultExplicitNullStaysNullUnknownKeySkipped() {
        // deviceModel is an explicit null and an unknown key holds a nested object; the whole
        // unknown value is skipped, and platform and sdkVersion, being absent, keep their
        // defaults.
        val fingerprint = adapter<DeviceFingerprint>().fromJson(
            """{"userAgent":"ua","timezone":"UTC","language":"en","screenWidth":1,"screenHeight":2,
            "platformVersion":"15","appVersion":"2","attributionWindowHours":24,"deviceModel":null,
            "unknown":{"a":[1,2]}}""")!!
        assertEquals("Android", fingerprint.platform)
        assertEquals(SdkInfo.VERSION, fingerprint.sdkVersion)
        assertNull(fingerprint.deviceModel)

        // extra sits between required keys, showing that a skipped key does not disturb later
        // reads; the absent timestamp gets a fresh, parseable instant.
        val request = adapter<EventRequest>().fromJson(
            """{"installId":"i","extra":1,"eventName":"e","eventData":{},"sessionId":null}""")!!
        assertEquals("android", request.sdkName)
        assertNull(request.sessionId)
        Instant.parse(request.timestamp)

        val response = adapter<InstallResponse>().fromJson(
            """{"installId":"i","attributed":true,"confidenceScore":1,"matchedFactors":[],"deepLinkData":null}""")!!
        assertNull(response.deepLinkData)
        // The unknown x is dropped and only term is set.
        assertEquals(UTMParameters(term = "t"), adapter<UTMParameters>().fromJson("""{"x":"y","term":"t"}"""))
    }

    @Test
    fun utmHasAnyParameterCountsEmptyStringAsPresent() {
        assertFalse(UTMParameters().hasAnyParameter)
        // An empty string counts as set, so hasAnyParameter turns on null checks, not on content.
        assertTrue(UTMParameters(content = "").hasAnyParameter)
    }
}
