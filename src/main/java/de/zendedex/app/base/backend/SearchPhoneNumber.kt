/*
 * Looks up addresses matching a phone number through one get action on the search resource, with
 * resourceId set to address.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.Address
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.SearchPhoneNumberParameter

class SearchPhoneNumber(val phoneNumber : String, context : Context) :
    GenericBackendRequest<Int, Address>(
        Int::class.java, Address::class.java,
        context
    ) {
    /**
     * All settings but the number are fixed: contact data included, at most 999 list entries, only
     * the Telefon1 field requested, and identifier set to x.
     */
    override val action: List<MultiAction> get() {
        return listOf(MultiAction(resourceType = "search",
            actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:get",
            resourceId = "address",
            identifier = "x",
            parameters = SearchPhoneNumberParameter(
                input = phoneNumber,
                includeContactData = true,
                listLimit = 999,
                fields = arrayOf("Telefon1")
            )))
    }
}

private const val TAG = "SearchPhoneNumber"
