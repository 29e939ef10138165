/*
 * Builds a read request, not a get request, for the participants of one messenger chat room.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.GetMessengerRoomParticipantsResponse
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.EmptyParameter

class GetMessengerRoomParticipants(context: Context, private val roomUid: String) : GenericBackendRequest<Int, GetMessengerRoomParticipantsResponse>(Int::class.java, GetMessengerRoomParticipantsResponse::class.java, context) {
    override val action: List<MultiAction> get() {
        // Uses the read action URN, unlike the room message request, which uses get with a room id
        // in the same position.
        return listOf(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:read", roomUid, "messengerchatroomparticipants", null,
                parameters = EmptyParameter()))
    }
}
