/*
 * Builds a get request for the values of one named field in the new address configuration.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.FieldValueResponse
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.GetNewAddressConfigurationFieldValuesParameter

class GetNewAddressConfigurationFieldValues(context: Context, val fieldName: String) :
        GenericBackendRequest<String, FieldValueResponse>(String::class.java, FieldValueResponse::class.java, context) {
    override val action: List<MultiAction> get() {
        // The literal "fieldvalues" in the second argument is what sets this apart from the field
        // list request, which sends "fieldandtypes" for the same resource.
        return listOf(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:get", "fieldvalues", "confignewaddressfields", null,
                parameters = GetNewAddressConfigurationFieldValuesParameter(fieldName)))
    }
}
