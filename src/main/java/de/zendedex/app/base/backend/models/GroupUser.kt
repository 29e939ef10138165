package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

/**
 * A user as the "users" resource lists it; mapped to the app's User.
 */
data class GroupUser(
    @SerializedName("id") val id: Int,
    @SerializedName("username") val username: String,
    @SerializedName("firstname") val firstname: String?,
    @SerializedName("lastname") val lastname: String?,
    @SerializedName("email") val email: String?
)
