/*
 * Builds a get request for the messages of one messenger room, which is identified by an id
 * string.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.GetMessengerRoomListMessagesResponse
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.Parameter

class GetMessengerRoomListMessages(context: Context, val roomId: String) : GenericBackendRequest<Int, GetMessengerRoomListMessagesResponse>(Int::class.java, GetMessengerRoomListMessagesResponse::class.java, context) {
    override val action: List<MultiAction> get() {
        // roomId is passed unchanged in the second argument, so an empty id is sent exactly as
        // given.
        return listOf(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:get", roomId, "messengerentriesroom", null,
                parameters = Parameter()))
    }

}
