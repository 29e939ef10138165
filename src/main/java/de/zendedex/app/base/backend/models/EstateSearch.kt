/*
 * Gson model for an estate search hit that maps lowercase JSON keys such as externalestateno and
 * houseno onto camel-case Kotlin properties, all declared as non-null Strings.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class EstateSearch(
    @SerializedName("externalestateno")
    val externalEstateNo: String,
    @SerializedName("zipcode")
    val zipCode: String,
    @SerializedName("city")
    val city: String,
    @SerializedName("street")
    val street: String,
    @SerializedName("houseno")
    val houseNumber: String,
    @SerializedName("owner")
    val owner: String
)
