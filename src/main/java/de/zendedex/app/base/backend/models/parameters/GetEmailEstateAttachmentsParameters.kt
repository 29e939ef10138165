package de.zendedex.app.base.backend.models.parameters

class GetEmailEstateAttachmentsParameters(estateId: Int?) : Parameter() {
    init {
        // estateid and listlimit are both sent as strings, with the limit fixed at "100".
        addNonNull("estateid", estateId?.toString())
        add("listlimit", "100")
    }
}
