/*
 * Wraps either a user or a group, never both, so it can be passed between Android components as a
 * Parcelable and shown by name.
 */
package de.zendedex.app.base.model

import android.os.Parcel
import android.os.Parcelable

data class Person(
        val user: User? = null,
        val group: Group? = null
): Parcelable {
    /**
     * Both being null is allowed, and toString then gives an empty string.
     */
    init {
        if (user != null && group != null) {
            throw AssertionError("user and group cannot be both != null")
        }
    }

    constructor(parcel: Parcel) : this(
            parcel.readParcelable<User>(User::class.java.classLoader),
            parcel.readParcelable<Group>(Group::class.java.classLoader))

    override fun toString(): String {
        return group?.displayName ?: user?.backendFormattedName ?: ""
    }

    /**
     * Writes user before group, and the parcel constructor reads them back in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(user, flags)
        parcel.writeParcelable(group, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Person> {
        override fun createFromParcel(parcel: Parcel): Person {
            return Person(parcel)
        }

        override fun newArray(size: Int): Array<Person?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other:Any?):Boolean{
        if (other !is Person) return false
        if(user != other.user)return false
        if(group != other.group)return false
        return true
    }
    /**
     * Kotlin's hashCode on a nullable value yields 0 for null, so a Person with only a group
     * hashes to 0*31 plus the group's hash.
     */
    override fun hashCode():Int{
        return user.hashCode()*31 + group.hashCode()
    }
}
