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
     * Searches addresses by matching the number against the Telefon1 field only, with filtering on
     * and at most 999 entries requested.
     */
    override fun getAction(): List<MultiAction> {
        return listOf(MultiAction(resourcetype = "search",
            actionid = "urn:onoffice-de-ns:smart:2.5:smartml:action:get",
            resourceid = "address",
            identifier = "x",
            parameter = SearchPhoneNumberParameter(
                input = phoneNumber,
                filter = true,
                listLimit = 999,
                phoneNumberFields = arrayOf("Telefon1")
            )))
    }
}

private const val TAG = "SearchPhoneNumber"
