package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as c_2
import org.joda.time.DateTime

data class ReadMessengerRoomListResponse(
    @c_2("id") val id: String,
    @c_2("uid") val uid: String,
    @c_2("name") val name: String,
    @c_2("isPublic") val isPublic: Boolean,
    @c_2("unread") val unread: Int = 0,
    @c_2("lastMessage") val lastMessage: String?,
    @c_2("lastInteraction") val lastInteraction: DateTime?,
    @c_2("lastSeenByAll") val lastSeenByAll: DateTime?
) {
    /**
     * Leaves out unread, lastMessage and both DateTime fields, unlike the generated data-class
     * output.
     */
    override fun toString(): String {
        return "ReadMessengerRoomListResponse(id='$id', uid='$uid', name='$name', isPublic=$isPublic)"
    }
}
