package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as c_2
import org.joda.time.DateTime

/**
 * toString prints only online, accept, unread and name. sortByLastInteraction is false unless the
 * caller passes it.
 */
data class ReadMessengerUserListResponse(
    @c_2("online") val online: Boolean,
    @c_2("accept") val accept: String,
    @c_2("unread") val unread: Int,
    @c_2("name") val name: String,
    @c_2("lastInteraction") val lastInteraction: DateTime?,
    @c_2("lastMessage") val lastMessage: String?,
    @c_2("sortByLastInteraction") val sortByLastInteraction: Boolean = false
) {
    override fun toString(): String =
        "ReadMessengerUserListResponse(online=$online, accept='$accept', unread=$unread, name='$name')"
}
