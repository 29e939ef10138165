/*
 * Holds an address record that Android can hand between components as a Parcel, along with helpers
 * that turn a backend ContactInformation list into typed Phone, Fax and Email lists. writeToParcel
 * and the Parcel constructor must agree field by field, so any added or reordered property has to
 * change both in step. The helpers keep only entries whose type matches, and they flag as default
 * the entry whose data equals the given first value. A null input list yields an empty list.
 */
package de.zendedex.app.base.model

import android.os.Parcel
import android.os.Parcelable
import de.zendedex.app.base.backend.models.ContactInformation

/**
 * The app's address (contact), mapped from the backend's AddressDetail; the parcel carries the
 * phone, fax and e-mail lists too.
 */
data class Address(
    val id: Int,
    val salutation: String,
    val firstname: String,
    val surname: String,
    val phoneNumber: String,
    val company: String,
    val mail: String,
    val country: String,
    val zipCode: String,
    val place: String,
    val street: String,
    val imageUrl: String,
    val kdnr: Int,
    val companyAddon: String,
    val fax: String,
    val website: String,
    val title: String,
    val phones: List<Phone>,
    val faxes: List<Fax>,
    val emails: List<Email>
) : Parcelable {

    /**
     * Reads back in exactly the order writeToParcel wrote. Each list is rebuilt from its leading
     * count, so a count of 0 gives an empty list. The entry type is read as nullable, but every
     * other string uses !!, so a null there throws on read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
        parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
        parcel.readString()!!,
        List(parcel.readInt()) { Phone(parcel.readInt(), parcel.readString(), parcel.readString()!!, parcel.readInt() == 1) },
        List(parcel.readInt()) { Fax(parcel.readInt(), parcel.readString(), parcel.readString()!!, parcel.readInt() == 1) },
        List(parcel.readInt()) { Email(parcel.readInt(), parcel.readString(), parcel.readString()!!, parcel.readInt() == 1) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // These eleven strings must stay in the same order as the constructor's reads, between id
        // and kdnr.
        listOf(salutation, firstname, surname, phoneNumber, company, mail, country, zipCode, place, street, imageUrl)
            .forEach { parcel.writeString(it) }
        parcel.writeInt(kdnr)
        listOf(companyAddon, fax, website, title).forEach { parcel.writeString(it) }
        // The size goes first so the reader knows how many entries to build. For example, two
        // phones write 2 and then two groups of int, string, string, int.
        parcel.writeInt(phones.size)
        // The default flag is stored as 1 or 0 because the constructor restores it with readInt()
        // == 1.
        phones.forEach { parcel.writeInt(it.id); parcel.writeString(it.type); parcel.writeString(it.number); parcel.writeInt(if (it.default) 1 else 0) }
        parcel.writeInt(faxes.size)
        faxes.forEach { parcel.writeInt(it.id); parcel.writeString(it.type); parcel.writeString(it.number); parcel.writeInt(if (it.default) 1 else 0) }
        parcel.writeInt(emails.size)
        emails.forEach { parcel.writeInt(it.id); parcel.writeString(it.type); parcel.writeString(it.email); parcel.writeInt(if (it.default) 1 else 0) }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int = 0

    /**
     * Android looks up a Parcelable's creator through a static field named CREATOR, which this
     * named companion provides.
     */
    companion object CREATOR : Parcelable.Creator<Address> {
        override fun createFromParcel(parcel: Parcel): Address = Address(parcel)

        /**
         * Returns an array of the requested size with every slot set to null.
         */
        override fun newArray(size: Int): Array<Address?> = arrayOfNulls(size)
    }
}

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
