/*
 * Parameter map holding only the message text under the key messagetext.
 */
package de.zendedex.app.base.backend.models.parameters

class SendMessengerMessageParameter(messageText: String) : Parameter() {

    init {
        put("messagetext", messageText)
    }
}
