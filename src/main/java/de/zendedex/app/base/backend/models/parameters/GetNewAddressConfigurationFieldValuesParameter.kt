package de.zendedex.app.base.backend.models.parameters

/**
 * @param fieldName the name of the field to be configured
 */
class GetNewAddressConfigurationFieldValuesParameter(fieldName: String?) : Parameter() {
    /**
     * A null fieldName is handed to addNonNull rather than rejected here.
     */
    init {
        addNonNull("fieldname", fieldName)
    }
}
