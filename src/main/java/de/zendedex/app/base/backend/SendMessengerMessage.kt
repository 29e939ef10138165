package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.SendMessengerMessageParameter

import messenger.MessengerMarkResult

class SendMessengerMessage(context: Context, val messageText: String, val userId : Int) : GenericBackendRequest<Int, MessengerMarkResult>(
    Int::class.java, MessengerMarkResult::class.java, context
) {

    override val action: List<MultiAction> get() {

        // The recipient user id is sent as text in resourceid; the message body travels only as
        // messagetext.
        return listOf(MultiAction(resourceType = "messengersendmessage", resourceId = userId.toString(), actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:do", parameters = SendMessengerMessageParameter(messageText = messageText)))
    }


}
