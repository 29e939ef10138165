/*
 * Holds one entry of a messenger user list as Gson reads it from JSON, each property bound to the
 * key named in its annotation; lastInteraction and lastMessage may be null.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

data class ReadMessengerUserListResponse(
    @SerializedName("online") val online: Boolean,
    @SerializedName("accept") val accept: String,
    @SerializedName("unread") val unread: Int,
    @SerializedName("name") val name: String,
    @SerializedName("lastInteraction") val lastInteraction: DateTime?,
    @SerializedName("lastMessage") val lastMessage: String?,
    @SerializedName("sortByLastInteraction") val sortByLastInteraction: Boolean = false
) {
    /**
     * Prints only online, accept, unread and name, and leaves lastInteraction, lastMessage and
     * sortByLastInteraction out of any log line.
     */
    override fun toString(): String =
        "ReadMessengerUserListResponse(online=$online, accept='$accept', unread=$unread, name='$name')"
}
