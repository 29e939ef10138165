/*
 * Holds an access and refresh token pair with access flags, trial state and expiry date, bound
 * through SerializedName imported under the alias c_2.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as c_2
import org.joda.time.LocalDate

/**
 * isFreeTrial and expirationDate are var and can change after parsing, which also changes equals
 * and hashCode results.
 */
data class RefreshToken(
    @c_2("accesstoken") val accesstoken: String,
    @c_2("refreshtoken") val refreshtoken: String,
    @c_2("fullaccess") val fullaccess: Boolean?,
    @c_2("isFreeTrial") var isFreeTrial: Boolean?,
    @c_2("expirationDate")  var expirationDate: LocalDate?
) {
    override fun toString(): String =
        "RefreshToken(accesstoken='$accesstoken', refreshtoken='$refreshtoken', fullaccess=$fullaccess, " +
            "isFreeTrial=$isFreeTrial, expirationDate=$expirationDate)"
}
