/*
 * Copies each non-null email field into the map, formatting any DateTime, then sets
 * sendcopytologinuser; a null email leaves only that flag.
 */
package de.zendedex.app.base.backend.models.parameters

import email.EmailMessage as Email

class SendEmailParameter(
    val email: Email?,
    sendCopyToLoginUser: Boolean
) : Parameter() {

    init {
        email?.fields?.forEach { (key, value) -> addNonNull(key, value) }
        add("sendcopytologinuser", sendCopyToLoginUser)
    }
}
