/*
 * Represents a calendar resource, identified by id and shown by value. It can travel in a Parcel
 * as two strings written and read in the same order.
 */
package de.zendedex.app.base.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.zendedex.app.base.model.interfaces.HasDisplayName

data class CalendarResource(
        @SerializedName("id") val id: String,
        @SerializedName("value") val value: String
) : HasDisplayName, Parcelable {

    /**
     * Reads id and then value, matching writeToParcel. A null string throws here because of the
     * !!.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
    )

    /**
     * Uses value as the display name, so the id is never shown.
     */
    override val displayName: String get() = value

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(value)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CalendarResource> {
        override fun createFromParcel(parcel: Parcel): CalendarResource = CalendarResource(parcel)

        override fun newArray(size: Int): Array<CalendarResource?> = arrayOfNulls(size)
    }
}
