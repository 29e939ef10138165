/*
 * Carries a string id with an optional string value and lets it cross Android Parcel boundaries.
 * writeToParcel writes id and then value, and the Parcel constructor used by CREATOR reads them
 * back in that same order, so the two must change together. Equality and hashCode compare both
 * fields, and two null values count as equal.
 */
package de.zendedex.app.base.tools

import android.os.Parcel
import android.os.Parcelable

class KeyValue(val id: String, val value: String?) : Parcelable {

    // A missing id in the parcel is restored as an empty string; a null value stays null
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<KeyValue> {
        override fun createFromParcel(parcel: Parcel): KeyValue {
            return KeyValue(parcel)
        }

        override fun newArray(size: Int): Array<KeyValue?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KeyValue) return false

        if (id != other.id) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // A null value contributes 0, so KeyValue("a", null) hashes to 31 * "a".hashCode().
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "KeyValue(id=$id, value=$value)"
    }
}
