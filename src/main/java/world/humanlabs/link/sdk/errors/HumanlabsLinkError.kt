/*
 * Defines a sealed exception hierarchy for SDK failures, so callers can match every case in an
 * exhaustive when. Each subclass builds its message from a fixed prefix, and the wrapping ones
 * keep the underlying throwable as the cause.
 */
package world.humanlabs.link.sdk.errors

/**
 * Errors that can occur during HumanlabsLink SDK operations.
 */
sealed class HumanlabsLinkError(message: String, cause: Throwable? = null) : Exception(message, cause) {
    class NotInitialized : HumanlabsLinkError("HumanlabsLink SDK is not initialized. Call initialize() first.")

    class AlreadyInitialized : HumanlabsLinkError("HumanlabsLink SDK has already been initialized.")

    class InvalidDeepLinkUrl(detail: String) : HumanlabsLinkError("Invalid deep link URL: $detail")

    /**
     * Only cause.message goes into the text, and a null message shows up as "null".
     */
    class NetworkError(cause: Throwable) : HumanlabsLinkError("Network error: ${cause.message}", cause)

    class EncodingError(cause: Throwable) : HumanlabsLinkError("Failed to encode request: ${cause.message}", cause)

    class DecodingError(cause: Throwable) : HumanlabsLinkError("Failed to decode response: ${cause.message}", cause)

    class InvalidEventData(detail: String) : HumanlabsLinkError("Invalid event data: $detail")

    class InvalidConfiguration(detail: String) : HumanlabsLinkError("Invalid configuration: $detail")

    /**
     * For example, 404 and "Not found" give "Invalid server response (status: 404): Not found",
     * while two nulls leave only the prefix.
     */
    class InvalidResponse(val statusCode: Int?, val responseMessage: String?) : HumanlabsLinkError(
        buildString {
            append("Invalid server response")
            statusCode?.let { append(" (status: $it)") }
            responseMessage?.let { append(": $it") }
        },
    )
}
