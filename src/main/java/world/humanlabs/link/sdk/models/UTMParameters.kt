package world.humanlabs.link.sdk.models

import com.squareup.moshi.JsonClass

/**
 * UTM (Urchin Tracking Module) campaign parameters; every field is optional.
 */
@JsonClass(generateAdapter = true)
data class UTMParameters(
  val source: String? = null,
  val medium: String? = null,
  val campaign: String? = null,
  val term: String? = null,
  val content: String? = null
) {
  /**
   * True when any field is non-null. An empty string still counts as present.
   */
  val hasAnyParameter: Boolean
    get() = source != null || medium != null || campaign != null || term != null || content != null
}
