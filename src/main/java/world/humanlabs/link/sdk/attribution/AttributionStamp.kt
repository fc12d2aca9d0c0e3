package world.humanlabs.link.sdk.attribution

/**
 * Last-attributed-click stamp.
 *
 * @property attributedLinkId Last-attributed-click linkId (nullable)
 * @property attributedClickId Last-attributed-click token (nullable)
 * @property linkOpenedAt Last-attributed-click timestamp (nullable)
 * @property sessionId SDK session id
 */
internal data class AttributionStamp(
    val attributedLinkId: String?,
    val attributedClickId: String?,
    val linkOpenedAt: String?,
    val sessionId: String,
)
