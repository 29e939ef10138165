package de.zendedex.app.base.backend.models

import o7.c_2

/**
 * mobileUrl is declared non-null.
 */
data class WebURLResponse(
    @c_2("mobileUrl") val mobileUrl: String
)
