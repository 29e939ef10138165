package de.zendedex.app.base.backend.models

/**
 * Unlike the other models, no SerializedName annotations; subtype is the only nullable field.
 */
data class ContactInformation(
    val id: Int,
    val type: String,
    val subtype: String?,
    val data: String,
)
