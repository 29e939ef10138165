/*
 * Gson model carrying a single URL read from the mobileUrl key.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class WebURLResponse(
    @SerializedName("mobileUrl") val mobileUrl: String
)
