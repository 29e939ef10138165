package de.zendedex.app.base.backend

import android.content.Context

import email.EmailMessage

import de.zendedex.app.base.backend.models.EmailMessageResponse
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.SendEmailParameter

/**
 * Sends a sendmail action whose answer is read as an EmailMessageResponse; isApi is kept as a
 * property and forwarded unchanged as the parameter's second argument.
 */
class SendEmailMessage(context: Context, email: EmailMessage, val isApi: Boolean) :
    GenericBackendRequest<Int, EmailMessageResponse>(
        Int::class.java, EmailMessageResponse::class.java, context
    ) {

    // The email given to the constructor is not stored; this stays null.
    var email: EmailMessage? = null
        private set

    override fun getAction(): List<MultiAction> {
        return listOf(
            MultiAction(
                resourcetype = "sendmail",
                actionid = "urn:onoffice-de-ns:smart:2.5:smartml:action:do",
                parameter = SendEmailParameter(
                    null,
                    isApi
                )
            )
        )
    }
}
