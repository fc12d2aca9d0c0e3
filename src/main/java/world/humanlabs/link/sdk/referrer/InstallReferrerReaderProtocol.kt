package world.humanlabs.link.sdk.referrer

/**
 * Reads the Google Play Install Referrer and extracts the hl_cid click-id.
 */
interface InstallReferrerReaderProtocol {
    /**
     * Reads the hl_cid click-id from the Play Install Referrer on a
     * successful connect, or null when it is unavailable.
     */
    suspend fun readClickId(): String?
}
