/*
 * Immutable estate value that can travel in an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the eight fields in the same order. CREATOR is where Android rebuilds an
 * instance from a parcel.
 */
package de.zendedex.app.base.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The app's estate, mapped from the backend's Estate.
 */
data class Estate(
    val id: Int,
    val immoNr: String,
    val title: String,
    val street: String,
    val number: String,
    val zipCode: String,
    val city: String,
    val country: String
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them. Each !! throws if a string comes
     * back null, which keeps every field non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(immoNr)
        parcel.writeString(title)
        parcel.writeString(street)
        parcel.writeString(number)
        parcel.writeString(zipCode)
        parcel.writeString(city)
        parcel.writeString(country)
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Estate> {
        override fun createFromParcel(parcel: Parcel): Estate = Estate(parcel)

        override fun newArray(size: Int): Array<Estate?> = arrayOfNulls(size)
    }
}
