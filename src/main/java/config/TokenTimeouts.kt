package config

/**
 * How long a token counts as valid after it was created, in milliseconds (the checks add these to
 * AccessToken.created, epoch millis). The refresh token outlives the access token.
 */
object TokenTimeouts {
    const val TOKEN_TIME_VALID: Long = 60L * 60 * 1000
    const val REFRESH_TOKEN_TIME_VALID: Long = 30L * 24 * 60 * 60 * 1000
}
