/*
 * Account identified by an integer id. It builds several name formats from the optional first and
 * last names plus the required username, and it travels between components as a Parcel.
 */
package de.zendedex.app.base.model

import android.os.Parcel
import android.os.Parcelable
import de.zendedex.app.base.model.interfaces.HasDisplayName
import de.zendedex.app.base.model.interfaces.HasID

data class User(
        val id: Int,
        val username: String,
        val firstname: String?,
        val lastname: String?,
        val company: String?,
        val email: String?
) : HasID, HasDisplayName, Parcelable {
    override val ID: Int
        get() = id

    /**
     * A missing name becomes an empty string and only the outer spaces are trimmed. With firstname
     * "A", lastname null and username "u", the result is "A  (u)", keeping two inner spaces.
     */
    override val displayName: String
        get() = "${firstname ?: ""} ${lastname ?: ""} ($username)".trim()

    val fullName: String
        get() = "${firstname ?: ""} ${lastname ?: ""}".trim()

    /**
     * With both names missing the result is ", (u)", because the comma sits inside the trimmed
     * text.
     */
    val backendFormattedName: String
        get() = "${lastname ?: ""}, ${firstname ?: ""} ($username)".trim()

    override fun toString(): String {
        return displayName
    }

    val additionalInfo: String
        get() {
            // Uses the company first, then the email, and falls back to the id as text.
            return company ?: email ?: "ID: $id"
        }

    /**
     * userGroups is declared outside the constructor, so the data-class equals and hashCode ignore
     * it and it is not parceled. A copy rebuilt from a Parcel starts with an empty list.
     */
    val userGroups = ArrayList<Int>()

    /**
     * readString()!! throws if the parceled username is null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(username)
        parcel.writeString(firstname)
        parcel.writeString(lastname)
        parcel.writeString(company)
        parcel.writeString(email)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            return User(parcel)
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}
