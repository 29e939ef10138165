/*
 * Gson model of one address record whose JSON keys are mostly German, plus the string constants
 * that tag its extra contact entries. The annotated properties are read directly from the JSON,
 * while `contactInformation` is filled in afterwards by `AddressDetailDeserializer`.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

/**
 * The first three constants name the contact kind (phone, fax, email), and the last three name an
 * optional subtype (mobile, private, business) attached to that kind.
 */
const val ADDRESS_DETAIL_CONTACT_PHONE = "phone"
const val ADDRESS_DETAIL_CONTACT_FAX = "fax"
const val ADDRESS_DETAIL_CONTACT_EMAIL = "email"
const val ADDRESS_DETAIL_CONTACT_TYPE_MOBILE = "mobile"
const val ADDRESS_DETAIL_CONTACT_TYPE_PRIVATE = "private"
const val ADDRESS_DETAIL_CONTACT_TYPE_BUSINESS = "business"

data class AddressDetail(
        @SerializedName("id") val id: Int,
        @SerializedName("Anrede") val anrede: String,
        @SerializedName("Briefanrede") val writtenSalutation: String,
        @SerializedName("Email") val email: String,
        @SerializedName("Land") val country: String,
        @SerializedName("Name") val name: String,
        @SerializedName("Ort") val city: String,
        @SerializedName("Plz") val citycode: String,
        @SerializedName("Strasse") val street: String,
        @SerializedName("Vorname") val firstname: String,
        @SerializedName("AGB_akzeptiert") val isTermsAccepted: String,
        @SerializedName("imageUrl") val imageUrl: String,
        @SerializedName("KdNr") val kdNr: Int?,
        @SerializedName("Telefon1") val phone: String?,
        @SerializedName("Telefax1") val fax: String?,
        @SerializedName("Zusatz1") val company: String?,
        @SerializedName("Zusatz2") val companyAddon: String?,
        @SerializedName("Titel") val title: String?,
        @SerializedName("Homepage") val website: String?,
        @SerializedName("defaultphone") val defaultphone: String?,
        @SerializedName("defaultfax") val defaultfax: String?,
        @SerializedName("defaultemail") val defaultemail: String?,
        var contactInformation: List<ContactInformation>?
)
