/*
 * Group value that serves the app's HasID and HasDisplayName views through its id and name. It can
 * travel in a Parcel, where the member user ids are written as an int array.
 */
package de.zendedex.app.base.model

import android.os.Parcel
import android.os.Parcelable
import de.zendedex.app.base.model.interfaces.HasDisplayName
import de.zendedex.app.base.model.interfaces.HasID

/**
 * A group of users, shown by its name.
 */
data class Group(val id: Int, val name: String, val userIds: List<Int> = emptyList()) : HasID, HasDisplayName, Parcelable {

    override val ID: Int
        get() = id

    override val displayName: String
        get() = name

    /**
     * Reads id, name and the user-id array in the order writeToParcel writes them. An empty list
     * round-trips as an empty array.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString()!!, parcel.createIntArray()!!.toList())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeIntArray(userIds.toIntArray())
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Group> {
        override fun createFromParcel(parcel: Parcel): Group = Group(parcel)

        override fun newArray(size: Int): Array<Group?> = arrayOfNulls(size)
    }
}
