/*
 * Describes a field by key, permitted values keyed by name and by database id, default and label,
 * read from JSON. It is passed between Android components as a Parcelable, written and read back
 * in one fixed field order.
 */
package de.zendedex.app.base.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ActionType(@SerializedName("key") val key: String,
                      @SerializedName("types") val permittedvalues: Map<String, String>,
                      @SerializedName("default") val default: String?,
                      @SerializedName("label") val label: String?,
                      @SerializedName("typesByDatabaseId") val permittedvaluesIds: Map<Int, String>) : Parcelable {

    /**
     * Must read in writeToParcel's order: key, name map, default, label, id map; the !! throws if
     * no key string is read, and both maps come back as HashMap.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        HashMap<String, String>().also { parcel.readMap(it, String::class.java.classLoader) },
        parcel.readString(),
        parcel.readString(),
        HashMap<Int, String>().also { parcel.readMap(it, Int::class.java.classLoader) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeMap(permittedvalues)
        parcel.writeString(default)
        parcel.writeString(label)
        parcel.writeMap(permittedvaluesIds)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so Android finds the static creator field that Parcelable needs.
     */
    companion object CREATOR : Parcelable.Creator<ActionType> {
        override fun createFromParcel(parcel: Parcel): ActionType = ActionType(parcel)

        override fun newArray(size: Int): Array<ActionType?> = arrayOfNulls(size)
    }

    override fun toString(): String {
        // Prints key under the name type and the id map under its JSON key.
        return "Field(type=$key, permittedvalues=$permittedvalues, default=$default, label=$label, typesByDatabaseId=$permittedvaluesIds)"
    }

}
