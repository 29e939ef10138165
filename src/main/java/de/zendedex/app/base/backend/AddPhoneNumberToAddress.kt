/*
 * Builds a backend request that adds a phone number of a given Type to an existing address record
 * and expects an AddPhoneNumberResponse.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.AddPhoneNumberResponse
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.AddPhoneNumberToAddressParameter
import de.zendedex.app.base.backend.models.parameters.Type

class AddPhoneNumberToAddress(
        private val addressId: Int,
        private val type: Type,
        private val phone: String,
        context: Context)
    : GenericBackendRequest<Int, AddPhoneNumberResponse>(Int::class.java, AddPhoneNumberResponse::class.java, context) {

    /**
     * The getter builds a fresh list on each read, holding one modify action on the "address"
     * record addressId, with type and phone as parameters.
     */
    override val action: List<MultiAction> get() {
        val addPhoneNumberToAddressParameter = AddPhoneNumberToAddressParameter(type, phone)
        return listOf(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:modify", addressId.toString(),
                "address", parameters = addPhoneNumberToAddressParameter))
    }

}
