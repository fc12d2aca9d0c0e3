/*
 * Carries the success flag of an event reply, with a Moshi-generated adapter.
 */
package world.humanlabs.link.sdk.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EventResponse(
    val success: Boolean
)
