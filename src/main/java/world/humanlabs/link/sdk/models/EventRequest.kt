package world.humanlabs.link.sdk.models

import com.squareup.moshi.JsonClass
import world.humanlabs.link.sdk.SdkInfo
import java.time.Instant

/**
 * An event sent to the server. timestamp defaults to the moment the request is made, as
 * ISO-8601 UTC text; the attribution fields and sessionId default to null.
 */
@JsonClass(generateAdapter = true)
data class EventRequest(
    val installId: String,
    val eventName: String,
    val eventData: Map<String, Any>,
    val timestamp: String = Instant.now().toString(),
    val sdkName: String = "android",
    val sdkVersion: String = SdkInfo.VERSION,
    val attributedLinkId: String? = null,
    val attributedClickId: String? = null,
    val linkOpenedAt: String? = null,
    val sessionId: String? = null,
)
