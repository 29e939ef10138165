package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

/**
 * title and id rely on Gson's field naming; the flag comes, as in EmailSignatureIdElement, as "isdefault".
 */
data class EmailSignature(
    @SerializedName("signature")
    val signature: String?,
    val title: String,
    val id: Int,
    @SerializedName("isdefault")
    val isDefault: Boolean,
)
