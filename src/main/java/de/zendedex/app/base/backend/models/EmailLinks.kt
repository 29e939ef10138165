/*
 * Holds the address and estate fields that Gson reads from one JSON object, each taken from the
 * lowercase key in its SerializedName; every field except portalRequest may be null.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

/**
 * A missing "isportalrequest" key still gives false, since that is an unset Boolean field's value.
 */
data class EmailLinks(
    @SerializedName("addressid")
    val addressId: Int?,
    @SerializedName("addresscustomerno")
    val addressCustomerNo: Int?,
    @SerializedName("addressfirstname")
    val addressFirstname: String?,
    @SerializedName("addresssurname")
    val addressSurname: String?,
    @SerializedName("addresscompany")
    val addressCompany: String?,
    @SerializedName("estateid")
    val estateId: Int?,
    @SerializedName("estateexternalno")
    val estateExternalNo: String?,
    @SerializedName("estateowner")
    val estateOwner: String?,
    @SerializedName("estatestreet")
    val estateStreet: String?,
    @SerializedName("estatecity")
    val estateCity: String?,
    @SerializedName("isportalrequest")
    val portalRequest: Boolean = false,
    @SerializedName("emailactionstrings")
    val emailActionString: List<String>?,
)
