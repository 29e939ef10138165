package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

/**
 * Only signature names its JSON key. The other fields rely on Gson's field naming, unlike the
 * lowercase "isdefault" key below.
 */
data class EmailSignature(
    @SerializedName("signature")
    val signature: String?,
    val title: String,
    val id: Int,
    val isDefault: Boolean,
)
