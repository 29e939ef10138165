/*
 * Posts a text message into a messenger room; the room is named through resourceId and the text is
 * sent in SendRoomMessageParameter.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.SendRoomMessageParameter

import messenger.MessengerMarkResult

class SendMessengerRoomMessage(context: Context, val messageText : String, val roomId : String) :
    GenericBackendRequest<Int, MessengerMarkResult>(
        Int::class.java, MessengerMarkResult::class.java, context
    ) {

    /**
     * roomId is already a String and is used as given, while SendMessengerMessage converts its
     * integer user id to text; both read the reply as MessengerMarkResult.
     */
    override val action: List<MultiAction> get() {
        return listOf(
            MultiAction(
                resourceId = roomId,
                resourceType = "messengersendmessageroom",
                actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:do",
                parameters = SendRoomMessageParameter(messageText)
            )
        )
    }

}
