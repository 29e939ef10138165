package de.zendedex.app.base.backend.models.parameters

class GetNewAddressConfigurationFieldsParameter(
    emailIdentity: String?,
    uid: String?,
    messageId: String?,
    folder: String?
) : Parameter() {
    init {
        addNonNull("emailidentity", emailIdentity)
        addNonNull("messageid", messageId)
        addNonNull("folder", folder)
        addNonNull("uid", uid)
        // a uid that does not parse as a number is also sent as api mail message id
        if (uid?.toLongOrNull() == null) {
            addNonNull("apiMailMessageId", uid)
        }
    }
}
