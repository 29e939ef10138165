/*
 * Loads the messenger room list with one read action on messengerroomlist that takes a plain
 * Parameter and no resource id. A new list is created each time action is read, and results are
 * typed as ReadMessengerRoomListResponse.
 */
package de.zendedex.app.base.backend

import android.content.Context
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.ReadMessengerRoomListResponse
import de.zendedex.app.base.backend.models.parameters.Parameter

class ReadMessengerRoomList(context: Context) :
    GenericBackendRequest<Int, ReadMessengerRoomListResponse>(
        Int::class.java, ReadMessengerRoomListResponse::class.java, context
    ) {

    override val action: List<MultiAction>
        get() = listOf(
            MultiAction(
                "urn:onoffice-de-ns:smart:2.5:smartml:action:read",
                resourceType = "messengerroomlist",
                parameters = Parameter()
            )
        )
}
