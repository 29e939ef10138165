/*
 * Builds a request parameter that carries the message text under the key "message".
 */
package de.zendedex.app.base.backend.models.parameters

class SendRoomMessageParameter(messageText: String) : Parameter() {

    init {
        put("message", messageText)
    }
}
