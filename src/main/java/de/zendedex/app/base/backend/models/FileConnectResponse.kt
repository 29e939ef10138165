/*
 * Maps a JSON record that pairs an address with an estate; the keys are all lowercase while some
 * property names are camel case, so renaming a property keeps parsing intact but changing a key
 * breaks it.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields by reflection, so a key missing from the JSON can leave these non-null Strings
 * null.
 */
data class FileConnectResponse(
        @SerializedName("addressid") val addressId: String,
        @SerializedName("addresscustomerno") val addressCustomerNo: String,
        @SerializedName("addressfirstname") val addressFirstname: String,
        @SerializedName("addresssurname") val addressSurname: String,
        @SerializedName("addresscompany") val addressCompany: String,
        @SerializedName("estateid") val estateid: String,
        @SerializedName("estateexternalno") val estateexternalno: String,
        @SerializedName("estateowner") val estateowner: String,
        @SerializedName("estatestreet") val estatestreet: String,
        @SerializedName("estatecity") val estatecity: String
) {

}
