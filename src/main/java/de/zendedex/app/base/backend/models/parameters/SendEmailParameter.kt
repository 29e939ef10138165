package de.zendedex.app.base.backend.models.parameters

import mail.Email

class SendEmailParameter(
    val email: Email,
    sendCopyToLoginUser: Boolean
) : Parameter() {

    init {
        throw NullPointerException()
    }
}
