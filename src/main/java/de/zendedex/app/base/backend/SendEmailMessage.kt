/*
 * Sends an email message through the backend in a single sendmail do action, with the reply read
 * as EmailMessageResponse.
 */
package de.zendedex.app.base.backend

import android.content.Context

import email.EmailMessage

import de.zendedex.app.base.backend.models.EmailMessageResponse
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.SendEmailParameter

class SendEmailMessage(context: Context, email: EmailMessage, val isApi: Boolean) :
    GenericBackendRequest<Int, EmailMessageResponse>(
        Int::class.java, EmailMessageResponse::class.java, context
    ) {

    /**
     * Only this class can reassign it. The constructor argument is non-null, and action relies on
     * that through !!, which throws if the value is null.
     */
    var email: EmailMessage? = email
        private set

    /**
     * isApi goes into SendEmailParameter together with the message.
     */
    override val action: List<MultiAction> get() {
        return listOf(
            MultiAction(
                resourceType = "sendmail",
                actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:do",
                parameters = SendEmailParameter(
                    email!!,
                    isApi
                )
            )
        )
    }
}
