/*
 * Requests an estate's email attachments, with the estate id and the fixed list limit both sent as
 * strings.
 */
package de.zendedex.app.base.backend.models.parameters

import de.zendedex.app.base.backend.ESTATE_ATTACHMENT_LIST_LIMIT

class GetEmailEstateAttachmentsParameters(estateId: Int?) : Parameter() {
    init {
        addNonNull("estateid", estateId?.toString())
        add("listlimit", ESTATE_ATTACHMENT_LIST_LIMIT.toString())
    }
}
