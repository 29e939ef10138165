package de.zendedex.app.base.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as Json

data class EmailTemplateResponse(
    @Json("id") val id: String? = "",
    @Json("identifier") val identifier: String? = "",
    @Json("title") val title: String? = "",
    @Json("subject") val subject: String? = "",
    @Json("folder") val folder: String? = "",
    @Json("body") val body: String? = "",
    @Json("ishtml") val isHtml: Boolean?
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them; null strings come back as "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    )

    /**
     * Keep this order in step with the Parcel constructor, or fields will shift.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(identifier)
        parcel.writeString(title)
        parcel.writeString(subject)
        parcel.writeString(folder)
        parcel.writeString(body)
        // writeValue keeps a null isHtml distinct from false across parcelling.
        parcel.writeValue(isHtml)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EmailTemplateResponse> {
        override fun createFromParcel(parcel: Parcel): EmailTemplateResponse {
            return EmailTemplateResponse(parcel)
        }

        override fun newArray(size: Int): Array<EmailTemplateResponse?> {
            return arrayOfNulls(size)
        }
    }
}
