package world.humanlabs.link.sdk

/**
 * The SDK's version, the same string as the version in pom.xml.
 */
internal object SdkInfo {
    const val VERSION = "1.0.0"
}
