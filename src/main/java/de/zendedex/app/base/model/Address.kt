package de.zendedex.app.base.model

import de.zendedex.app.base.backend.models.ContactInformation

/**
 * Returns extracted email addresses from ContactInformation list
 */
fun contactInformationToEmailList(contactInformation: List<ContactInformation>?, firstEmailAddress: String?): List<Email> =
    contactInformation?.filter { it.type == "email" }?.map { Email(it.id, it.subtype, it.data, firstEmailAddress == it.data) } ?: mutableListOf()

/**
 * Returns extracted phones from ContactInformation list
 */
fun contactInformationToPhoneList(contactInformation: List<ContactInformation>?, firstPhone: String?): List<Phone> =
    contactInformation?.filter { it.type == "phone" }?.map { Phone(it.id, it.subtype, it.data, firstPhone == it.data) } ?: mutableListOf()

/**
 * Returns extracted faxes from ContactInformation list
 */
fun contactInformationToFaxList(contactInformation: List<ContactInformation>?, firstFax: String?): List<Fax> =
    contactInformation?.filter { it.type == "fax" }?.map { Fax(it.id, it.subtype, it.data, firstFax == it.data) } ?: mutableListOf()
