/*
 * Gson fills this one-field model from a JSON object's success string.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class StringResponse(
  @SerializedName("success")
  val success: String
)
