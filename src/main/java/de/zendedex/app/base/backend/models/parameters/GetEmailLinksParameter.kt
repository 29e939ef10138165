/*
 * Identifies one email message to look up its links, by message id, optional numeric uid or api
 * mail message id, folder and email identity.
 */
package de.zendedex.app.base.backend.models.parameters

class GetEmailLinksParameter(
    messageId: String,
    uid: Long?,
    apiMailMessageId: String?,
    folder: String,
    emailIdentity: String
) : Parameter() {
    init {
        addNonNull("messageid", messageId)
        addNonNull("apiMailMessageId", apiMailMessageId)
        addNonNull("uid", uid)
        addNonNull("folder", folder)
        addNonNull("emailidentity", emailIdentity)
    }
}
