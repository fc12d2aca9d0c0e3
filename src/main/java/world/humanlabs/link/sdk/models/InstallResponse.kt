/*
 * Holds an install's id, attribution flag, confidence score, matched factors and optional
 * deep-link data, with a Moshi-generated JSON adapter.
 */
package world.humanlabs.link.sdk.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class InstallResponse(
  public val installId: String,
  public val attributed: Boolean,
  public val confidenceScore: Double,
  public val matchedFactors: List<String>,
  public val deepLinkData: DeepLinkData? = null,
)
