/*
 * Gson model that lists user ids and group ids. Either list may be null.
 */
package de.zendedex.app.base.backend.models.parameters

import com.google.gson.annotations.SerializedName

data class Subscription(
    @SerializedName("users")
    val users: List<Int>?,
    @SerializedName("groups")
    val groups: List<Int>?
)
