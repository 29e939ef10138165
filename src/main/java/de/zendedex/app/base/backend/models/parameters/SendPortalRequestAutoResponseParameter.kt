/*
 * Builds a request parameter set that maps six constructor arguments onto lowercase keys, one
 * `addNonNull` call each, in argument order.
 */
package de.zendedex.app.base.backend.models.parameters

class SendPortalRequestAutoResponseParameter(
    emailIdentity: String,
    templatePair: Int,
    folder: String,
    uid: String,
    estateId: Int,
    addressId: Int
) : Parameter() {

    init {
        addNonNull("emailidentity", emailIdentity)
        addNonNull("templatepair", templatePair)
        addNonNull("folder", folder)
        addNonNull("uid", uid)
        addNonNull("estateid", estateId)
        addNonNull("addressid", addressId)
    }
}
