/*
 * Links an email message to an address and an estate.
 */
package de.zendedex.app.base.backend.models.parameters

class CreateEmailLinksParameter(
	messageId: String?,
    uid: Long?,
    apiMailMessageId: String?,
    folder: String,
    emailIdentity: String,
    addressId: Int,
    estateId: Int
): Parameter() {

	init {
		// Wraps a bare id in angle brackets, so abc@host becomes <abc@host>; an id that already
		// starts with < is kept, and null stays null.
		this.addNonNull("messageid",  messageId?.let { if (!it.startsWith("<")) "<" + it + ">" else it })
		this.addNonNull("uid", uid)
		this.addNonNull("apiMailMessageId", apiMailMessageId)
		this.addNonNull("folder", folder)
		this.addNonNull("emailidentity", emailIdentity)
		this.addNonNull("addressid", addressId)
		this.addNonNull("estateid", estateId)
	}

}
