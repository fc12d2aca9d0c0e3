package world.humanlabs.link.sdk.fingerprint

import com.squareup.moshi.JsonClass
import world.humanlabs.link.sdk.SdkInfo

/**
 * Device fingerprint payload, serialized with Moshi.
 */
@JsonClass(generateAdapter = true)
internal data class DeviceFingerprint(
    val userAgent: String,
    val timezone: String,
    val language: String,
    val screenWidth: Int,
    val screenHeight: Int,
    val platform: String = "Android",
    val platformVersion: String,
    val deviceModel: String? = null,
    val appVersion: String,
    val deviceId: String? = null,
    val referrerClickId: String? = null,
    val attributionWindowHours: Int,
    val appToken: String? = null,
    val sdkName: String = "android",
    val sdkVersion: String = SdkInfo.VERSION,
)
