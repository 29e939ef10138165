/*
 * Turns an address JSON object into an `AddressDetail` in two passes. First the named fields are
 * mapped by a plain Gson instance. Then every top-level key is scanned, and keys such as
 * `mobile__12` become `ContactInformation` entries that replace the record's `contactInformation`
 * list.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class AddressDetailDeserializer : JsonDeserializer<AddressDetail> {

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): AddressDetail {
        var contactInformations = mutableListOf<ContactInformation>()
        // A fresh Gson has no custom adapters, so it maps the annotated fields by reflection.
        // Using the passed `context` instead could route back into this deserializer if it is
        // registered for `AddressDetail`.
        val data = Gson().fromJson(json, AddressDetail::class.java)
        // Keys of the form "<kind>__<id>" carry additional contact entries
        json?.getAsJsonObject()?.keySet()?.forEach continuing@{ key ->
            val separatorIndex = key.indexOf("__")
            // The split uses the first `__` in the key. A key without `__`, or one starting with
            // it, is ignored. Plain keys such as `Telefon1` are therefore skipped.
            if (separatorIndex > 0) {
                val contactMeans = key.substring(0, separatorIndex)
                val rightHalf = key.substring(separatorIndex + 2)
                var contactInformation: ContactInformation? = null

                // A suffix that is not an integer skips the key. For example, `phone__abc` is
                // skipped, and so is `a__b__1`, whose suffix is `b__1`.
                val contactId = rightHalf.toIntOrNull() ?: return@continuing

                // The value is read as a string, so it must be a JSON primitive; a number such as
                // 5 becomes "5".
                val value = json.getAsJsonObject().getAsJsonPrimitive(key).asString

                // Each prefix maps to a kind constant and an optional subtype. For example,
                // `mobile__12` with value "0170" gives id 12, kind phone, subtype mobile and value
                // "0170". A prefix not listed here leaves the entry null, so nothing is added for
                // it.
                when (contactMeans) {
                    "phone" -> contactInformation = ContactInformation(
                        contactId,
                        ADDRESS_DETAIL_CONTACT_PHONE,
                        null,
                        value
                    )
                    "fax" -> contactInformation = ContactInformation(
                        contactId,
                        ADDRESS_DETAIL_CONTACT_FAX,
                        null,
                        value
                    )
                    "email" -> contactInformation = ContactInformation(
                        contactId,
                        ADDRESS_DETAIL_CONTACT_EMAIL,
                        null,
                        value
                    )
                    "mobile" -> contactInformation = ContactInformation(
                        contactId,
                        ADDRESS_DETAIL_CONTACT_PHONE,
                        ADDRESS_DETAIL_CONTACT_TYPE_MOBILE,
                        value
                    )
                    "phoneprivate" -> contactInformation = ContactInformation(
                        contactId,
                        ADDRESS_DETAIL_CONTACT_PHONE,
                        ADDRESS_DETAIL_CONTACT_TYPE_PRIVATE,
                        value
                    )
                    "phonebusiness" -> contactInformation = ContactInformation(
                        contactId,
                        ADDRESS_DETAIL_CONTACT_PHONE,
                        ADDRESS_DETAIL_CONTACT_TYPE_BUSINESS,
                        value
                    )
                    "faxprivate" -> contactInformation = ContactInformation(
                        contactId,
                        ADDRESS_DETAIL_CONTACT_FAX,
                        ADDRESS_DETAIL_CONTACT_TYPE_PRIVATE,
                        value
                    )
                    "faxbusiness" -> contactInformation = ContactInformation(
                        contactId,
                        ADDRESS_DETAIL_CONTACT_FAX,
                        ADDRESS_DETAIL_CONTACT_TYPE_BUSINESS,
                        value
                    )
                    "emailprivate" -> contactInformation = ContactInformation(
                        contactId,
                        ADDRESS_DETAIL_CONTACT_EMAIL,
                        ADDRESS_DETAIL_CONTACT_TYPE_PRIVATE,
                        value
                    )
                    "emailbusiness" -> contactInformation = ContactInformation(
                        contactId,
                        ADDRESS_DETAIL_CONTACT_EMAIL,
                        ADDRESS_DETAIL_CONTACT_TYPE_BUSINESS,
                        value
                    )
                }

                if (contactInformation != null) {
                    contactInformations.add(contactInformation)
                }
            }
        }
        // This always overwrites the field, leaving an empty list when no key matched. The entries
        // follow the key order of the JSON object.
        data.contactInformation = contactInformations
        return data
    }

}
