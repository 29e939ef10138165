package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * mobileUrl is declared non-null.
 */
data class WebURLResponse(
    @c_2("mobileUrl") val mobileUrl: String
)
