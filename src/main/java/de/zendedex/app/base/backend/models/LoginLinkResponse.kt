/*
 * Gson maps the JSON loginLink field into this immutable single-value holder.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class LoginLinkResponse(@SerializedName("loginLink") val loginLink: String) {
    override fun toString(): String {
        return "LoginLinkResponse(loginLink='$loginLink')"
    }
}
