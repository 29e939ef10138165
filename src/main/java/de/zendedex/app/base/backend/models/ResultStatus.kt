package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * errorcode is always present, but message may be null, so it cannot be shown without a check.
 */
data class ResultStatus(
    @c_2("errorcode") val errorcode: Int,
    @c_2("message") val message: String?
)
