package world.humanlabs.link.example

import com.squareup.moshi.Moshi
import world.humanlabs.link.sdk.models.EventRequest
import world.humanlabs.link.sdk.models.InstallResponse
import world.humanlabs.link.sdk.referrer.InstallReferrerReader
import java.io.File

/**
 * Attributes an install as an app would: takes the click-id from a Play install-referrer string,
 * decodes the server's install answer and builds the install_attributed event.
 *
 * Arguments: the install-referrer string, then the path of a JSON file holding the install answer.
 */
fun main(args: Array<String>) {
    val moshi = Moshi.Builder().build()
    val clickId = InstallReferrerReader.parseClickId(args[0])
    println("click-id: ${clickId ?: "none in the referrer"}")

    val response = moshi.adapter(InstallResponse::class.java).fromJson(File(args[1]).readText())!!
    println("install: ${response.installId}, attributed=${response.attributed}, " +
        "confidence=${response.confidenceScore}, matched=${response.matchedFactors}")
    val deepLink = response.deepLinkData
    println("deep link: ${deepLink?.shortCode ?: "none"}, path=${deepLink?.deepLinkPath}, " +
        "utm=${deepLink?.utmParameters}")

    val event = EventRequest(
        installId = response.installId,
        eventName = "install_attributed",
        eventData = emptyMap(),
        attributedLinkId = deepLink?.linkId,
        attributedClickId = clickId,
    )
    println("event: ${moshi.adapter(EventRequest::class.java).toJson(event)}")
}
