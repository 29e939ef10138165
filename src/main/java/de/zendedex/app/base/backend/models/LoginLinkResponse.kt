package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * Quotes the link in toString output; equality and hashing stay generated.
 */
data class LoginLinkResponse(@c_2("loginLink") val loginLink: String) {
    override fun toString(): String {
        return "LoginLinkResponse(loginLink='$loginLink')"
    }
}
