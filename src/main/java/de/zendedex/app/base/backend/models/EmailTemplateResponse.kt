/*
 * Parcelable Gson model of an email template, so it can be passed between Android components. The
 * parcel constructor must read fields in the same order writeToParcel writes them, and CREATOR
 * rebuilds each instance through that constructor.
 */
package de.zendedex.app.base.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EmailTemplateResponse(
    @SerializedName("id") val id: String? = "",
    @SerializedName("identifier") val identifier: String? = "",
    @SerializedName("title") val title: String? = "",
    @SerializedName("subject") val subject: String? = "",
    @SerializedName("folder") val folder: String? = "",
    @SerializedName("body") val body: String? = "",
    @SerializedName("ishtml") val isHtml: Boolean?
) : Parcelable {
    /**
     * Reads strings in write order, and a null string comes back as "", so a null id turns into ""
     * after one round trip.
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

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(identifier)
        parcel.writeString(title)
        parcel.writeString(subject)
        parcel.writeString(folder)
        parcel.writeString(body)
        // writeValue keeps null, so readValue can restore a null isHtml as null instead of false.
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
