/*
 * Phone-number search parameters holding the input, the contact-data flag, a caller-given result
 * limit and the fields to search, each stored unchanged.
 */
package de.zendedex.app.base.backend.models.parameters

class SearchPhoneNumberParameter(
    input: String,
    includeContactData: Boolean,
    listLimit: Int,
    fields: Array<String>
) : Parameter() {

    init {
        put("input", input)
        put("includecontactdata", includeContactData)
        put("listlimit", listLimit)
        put("searchparameter", fields)
    }
}
