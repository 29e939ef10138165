/*
 * Pages through an address's email attachments, using the address id as a string, an optional
 * offset and a fixed page size.
 */
package de.zendedex.app.base.backend.models.parameters

import de.zendedex.app.base.backend.EMAIL_ADDRESS_ATTACHMENTS_LIST_LIMIT

class GetEmailAddressAttachmentsParameters(addressId: Int?, listOffset: Int?) : Parameter() {
    init {
        addNonNull("addressid", addressId?.toString())
        addNonNull("listoffset", listOffset)
        // Unlike in the estate variant, the limit constant is added as it is, not converted to a
        // string.
        add("listlimit", EMAIL_ADDRESS_ATTACHMENTS_LIST_LIMIT)
    }
}
