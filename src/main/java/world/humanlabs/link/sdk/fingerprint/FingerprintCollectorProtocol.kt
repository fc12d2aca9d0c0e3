/*
 * Declares how a DeviceFingerprint is collected, with optional device ID and app token.
 */
package world.humanlabs.link.sdk.fingerprint

internal interface FingerprintCollectorProtocol {
    fun collectFingerprint(
        attributionWindowHours: Int,
        deviceId: String? = null,
        appToken: String? = null,
    ): DeviceFingerprint
}
