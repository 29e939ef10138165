/*
 * Converts a backend AddressDetail into the app's Address model, keyed by the given Int.
 */
package de.zendedex.app.base.backend

import de.zendedex.app.base.backend.models.AddressDetail
import de.zendedex.app.base.model.Address
import de.zendedex.app.base.model.contactInformationToEmailList
import de.zendedex.app.base.model.contactInformationToFaxList
import de.zendedex.app.base.model.contactInformationToPhoneList

class AddressMapping : Mapping<Int, AddressDetail, Address> {

    /**
     * Nullable phone, company, companyAddon, fax, website and title become "", and a null kdNr
     * becomes 0. Other fields pass through unchanged. The phone, fax and email lists come from
     * contactInformation, each paired with its default value.
     */
    override fun map(key: Int, input: AddressDetail): Address {
        return Address(key, input.anrede, input.firstname, input.name, input.phone ?: "",
                input.company ?: "", input.email, input.country, input.citycode, input.city, input.street, input.imageUrl,
                input.kdNr ?: 0, input.companyAddon ?: "", input.fax ?: "", input.website ?: "",
                input.title ?: "",
                contactInformationToPhoneList(input.contactInformation, input.defaultphone),
                contactInformationToFaxList(input.contactInformation, input.defaultfax),
                contactInformationToEmailList(input.contactInformation, input.defaultemail))
    }
}
