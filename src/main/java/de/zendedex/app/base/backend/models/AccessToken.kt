/*
 * Holds the client credentials and token pair exchanged with the backend as a Gson-mapped,
 * Serializable value. It judges both tokens' validity only from the local creation time in
 * milliseconds plus the fixed windows in TokenTimeouts, not from expirationDate. print builds a
 * multi-line diagnostic from isValid, isRefreshValid and the masked toString, so its output shows
 * the secret and tokens only as asterisks.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName
import config.TokenTimeouts
import java.io.Serializable
import java.util.Locale
import kotlin.math.abs
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.Minutes
import org.joda.time.format.DateTimeFormat

/**
 * Access token model.
 */
data class AccessToken (@SerializedName("clientid") val id: String, @SerializedName("secret") val secret: String,
        @SerializedName("accesstoken") val accesstoken: String,
        @SerializedName("refreshtoken") val refreshtoken: String,
        @SerializedName("fullaccess") val fullaccess: Boolean,
        @SerializedName("isFreeTrial") val isFreeTrial: Boolean,
        @SerializedName("expirationDate") val expirationDate: LocalDate?,
        @SerializedName("created") val created: Long,
        @SerializedName("userid") val userId: Int,
        @SerializedName("username") val username: String? = null,
        @SerializedName("customer") val customer: String? = null
) : Serializable {

    /**
     * Checks if auth token is still valid
     */
    fun isValid(): Boolean {
        // A blank token is invalid whatever its age; otherwise it is valid until created +
        // TOKEN_TIME_VALID, with that instant itself invalid, e.g. created 1000 and window 500: at
        // now 1499, 999 < 1000 is valid, at 1500 it is not.
        return !accesstoken.isBlank() &&
                ((System.currentTimeMillis() - TokenTimeouts.TOKEN_TIME_VALID) < created)
    }

    /**
     * Checks if refresh token is still valid
     */
    fun isRefreshValid(): Boolean {
        // Same rule with the refresh window, measured from the same created time as the access
        // token.
        return !refreshtoken.isBlank() &&
                ((System.currentTimeMillis() - TokenTimeouts.REFRESH_TOKEN_TIME_VALID) < created)
    }

    fun print(): String {
        // Times use Joda's medium date-time style in the German locale; DateTime(created) reads
        // the millis in the default time zone.
        val builder = StringBuilder("\ntoken:")
                .append("\n\ttoken - $this")
                .append("\n\ttoken - is valid: ${isValid()}")
                .append("\n\ttoken - is refresh valid: ${isRefreshValid()}")
                .append("\n\ttoken - created: ${DateTimeFormat.mediumDateTime().withLocale(Locale.GERMAN).print(DateTime(created))}")
        // The expiry instant is created plus the window; abs makes an already expired token also
        // show a positive minute count.
        var millisLeft = (created + TokenTimeouts.TOKEN_TIME_VALID)
        var time = DateTime(millisLeft)
        var minutesLeft = abs(Minutes.minutesBetween(time, DateTime.now()).minutes)
        builder.append("\n\ttoken - valid until: ${DateTimeFormat.mediumDateTime().withLocale(Locale.GERMAN).print(time)}")
                .append("\n\ttoken - minutes left: $minutesLeft min")

        // The same variables are reused for the refresh window.
        millisLeft = (created + TokenTimeouts.REFRESH_TOKEN_TIME_VALID)
        time = DateTime(millisLeft)
        minutesLeft = abs(Minutes.minutesBetween(time, DateTime.now()).minutes)
        builder.append("\n\ttoken - refresh until: ${DateTimeFormat.mediumDateTime().withLocale(Locale.GERMAN).print(time)}")
                .append("\n\ttoken - refresh minutes left: $minutesLeft min")
        return builder.toString()
    }

    /**
     * Hand-written, so the output leaves out isFreeTrial, userId and customer, and masks the secret and both tokens.
     */
    override fun toString(): String {
        return "AccessToken(id='$id', secret='***', accesstoken='***', refreshtoken='***', " +
                "fullaccess=$fullaccess, expirationDate='$expirationDate', created=$created, username=$username)"
    }

}
