package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDate

/**
 * Both tokens are required, while isFreeTrial and expirationDate are nullable and can be
 * reassigned.
 */
data class RefreshToken(
    @SerializedName("accesstoken") val accesstoken: String,
    @SerializedName("refreshtoken") val refreshtoken: String,
    @SerializedName("fullaccess") val fullaccess: Boolean?,
    @SerializedName("isFreeTrial") var isFreeTrial: Boolean?,
    @SerializedName("expirationDate")  var expirationDate: LocalDate?
) {
    override fun toString(): String =
        "RefreshToken(accesstoken='$accesstoken', refreshtoken='$refreshtoken', fullaccess=$fullaccess, " +
            "isFreeTrial=$isFreeTrial, expirationDate=$expirationDate)"
}
