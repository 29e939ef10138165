/*
 * Describes one messenger room from a list response, with unread count, last message text and two
 * nullable Joda DateTime timestamps.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

data class ReadMessengerRoomListResponse(
    @SerializedName("id") val id: String,
    @SerializedName("uid") val uid: String,
    @SerializedName("name") val name: String,
    @SerializedName("isPublic") val isPublic: Boolean,
    @SerializedName("unread") val unread: Int = 0,
    @SerializedName("lastMessage") val lastMessage: String?,
    @SerializedName("lastInteraction") val lastInteraction: DateTime?,
    @SerializedName("lastSeenByAll") val lastSeenByAll: DateTime?
) {
    /**
     * Omits unread, lastMessage and both timestamps, printing only the identifiers, name and
     * visibility.
     */
    override fun toString(): String {
        return "ReadMessengerRoomListResponse(id='$id', uid='$uid', name='$name', isPublic=$isPublic)"
    }
}
