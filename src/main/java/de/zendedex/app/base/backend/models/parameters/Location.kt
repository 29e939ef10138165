/*
 * Describes a location as a Gson-mapped record in which every field is optional and defaults to
 * null, so any key missing from the JSON leaves its property null.
 */
package de.zendedex.app.base.backend.models.parameters

import com.google.gson.annotations.SerializedName

/**
 * Each property takes its JSON key from SerializedName, which lets the key "keine Angaben" carry a
 * space that a Kotlin name cannot.
 */
data class Location(
    @SerializedName("estate") val estate: String? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("user") val user: String? = null,
    @SerializedName("group") val group: String? = null,
    @SerializedName("mandant") val mandant: Boolean? = null,
    @SerializedName("customVideoUrl") val customVideoUrl: String? = null,
    @SerializedName("userMeetingUrl") val userMeetingUrl: Int? = null,
    @SerializedName("sonstiges") val sonstiges: String? = null,
    @SerializedName("keine Angaben") val keineAngaben: String? = null
)
