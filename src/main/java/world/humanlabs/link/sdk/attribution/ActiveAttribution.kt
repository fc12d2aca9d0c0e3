package world.humanlabs.link.sdk.attribution

import com.squareup.moshi.JsonClass

/**
 * Result of reading the current attribution (if any). `clickId` is null when
 * the attribution was resolved without a click-id. Otherwise populated.
 */
@JsonClass(generateAdapter = true)
data class ActiveAttribution(
    val linkId: String,
    val clickId: String? = null,
    val openedAt: String,
)
