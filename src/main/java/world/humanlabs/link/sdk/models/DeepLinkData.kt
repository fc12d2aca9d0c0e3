package world.humanlabs.link.sdk.models

import com.squareup.moshi.JsonClass

/**
 * The deep link behind an attributed install. Only shortCode is required; the JSON keys spell
 * the URLs iosUrl, androidUrl and webUrl.
 */
@JsonClass(generateAdapter = true)
data class DeepLinkData(
    val shortCode: String,
    val iosURL: String? = null,
    val androidURL: String? = null,
    val webURL: String? = null,
    val utmParameters: UTMParameters? = null,
    val customParameters: Map<String, String>? = null,
    val deepLinkPath: String? = null,
    val appScheme: String? = null,
    val clickedAt: String? = null,
    val linkId: String? = null,
)
