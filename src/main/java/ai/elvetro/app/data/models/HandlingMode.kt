/*
 * Lists the handling modes, each mapped by @Json to a lowercase wire name.
 */
package ai.elvetro.app.data.models

import com.squareup.moshi.Json

public enum class HandlingMode {
  @Json(name = "ai")
  AI,

  @Json(name = "human")
  HUMAN,

  @Json(name = "ai_suggested")
  AI_SUGGESTED,
}
