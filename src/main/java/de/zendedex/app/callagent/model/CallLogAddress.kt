/*
 * Holds one contact address attached to a call record. SerializedName fixes the key Gson uses for
 * each property, and Parcelable support lets the address be nested inside CallLog. writeToParcel
 * writes every field in declaration order, and the Parcel constructor reads them back in that
 * order, so the two lists must change together. toAddress converts to the base Address type by
 * replacing each null with an empty string, or with -1 for kdnr.
 */
package de.zendedex.app.callagent.model

import android.os.Parcel
import android.os.Parcelable

import de.zendedex.app.base.model.Address

import com.google.gson.annotations.SerializedName

/**
 * phoneNumber, company, kdnr, companyAddon, fax, website and title may be null. Every other
 * property is typed non-null, and the Parcel constructor relies on that.
 */
data class CallLogAddress(
    @SerializedName("id")
    val id: Int,
    @SerializedName("salutation")
    val salutation: String,
    @SerializedName("firstname")
    val firstname: String,
    @SerializedName("surname")
    val surname: String,
    @SerializedName("phoneNumber")
    val phoneNumber: String?,
    @SerializedName("company")
    var company: String?,
    @SerializedName("mail")
    val mail: String,
    @SerializedName("country")
    val country: String,
    @SerializedName("zipCode")
    val zipCode: String,
    @SerializedName("place")
    val place: String,
    @SerializedName("street")
    val street: String,
    @SerializedName("imageUrl")
    val imageUrl: String,
    @SerializedName("kdnr")
    val kdnr: Int?,
    @SerializedName("companyAddon")
    val companyAddon: String?,
    @SerializedName("fax")
    val fax: String?,
    @SerializedName("website")
    val website: String?,
    @SerializedName("title")
    val title: String?
) : Parcelable {

    /**
     * Each nullable field is defaulted here, so none of these values reach Address as null. The
     * three trailing emptyList() arguments leave those lists empty in the result.
     */
    fun toAddress(): Address {
        return Address(
            id,
            salutation,
            firstname,
            surname,
            phoneNumber ?: "",
            company ?: "",
            mail,
            country,
            zipCode,
            place,
            street,
            imageUrl,
            kdnr ?: -1,
            companyAddon ?: "",
            fax ?: "",
            website ?: "",
            title ?: "",
            emptyList(),
            emptyList(),
            emptyList()
        )
    }

    /**
     * Nullable strings are written as they are, because writeString accepts null and readString
     * returns it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(salutation)
        parcel.writeString(firstname)
        parcel.writeString(surname)
        parcel.writeString(phoneNumber)
        parcel.writeString(company)
        parcel.writeString(mail)
        parcel.writeString(country)
        parcel.writeString(zipCode)
        parcel.writeString(place)
        parcel.writeString(street)
        parcel.writeString(imageUrl)
        // -1 stands for a missing customer number
        parcel.writeInt(kdnr ?: -1)
        parcel.writeString(companyAddon)
        parcel.writeString(fax)
        parcel.writeString(website)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CallLogAddress> {
        override fun createFromParcel(parcel: Parcel): CallLogAddress {
            return CallLogAddress(parcel)
        }

        override fun newArray(size: Int): Array<CallLogAddress?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Non-null string fields are unwrapped with !!, so a null read for any of them throws a
     * NullPointerException. kdnr is read as a plain int, so a null kdnr comes back as -1 after a
     * round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )
}
