/*
 * Holds a task's photos, address, estate, action type, responsible person, editor and free-text
 * subject and value, all nullable and mutable. A Task crosses Android component boundaries as a
 * Parcel. writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them
 * back in that same order.
 */
package de.zendedex.app.base.model

import android.os.Parcel
import android.os.Parcelable
import de.zendedex.app.base.backend.models.ActionType

data class Task(
        var photos: LocalPhotoList? = LocalPhotoList(),
        var address: Address? = null,
        var estate: Estate? = null,
        var actionType: ActionType? = null,
        var responsiblePerson: Person? = null,
        var editor: User? = null,
        var subject: String? = null,
        var value: String? = null,
        var taskId: Int? = null
) : Parcelable {
    /**
     * Each read must match the write at the same position in writeToParcel; swapping two lines
     * would hand one field's data to another. taskId is read with readValue, so a null that was
     * written comes back as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(LocalPhotoList::class.java.classLoader),
            parcel.readParcelable(Address::class.java.classLoader),
            parcel.readParcelable(Estate::class.java.classLoader),
            parcel.readParcelable(ActionType::class.java.classLoader),
            parcel.readParcelable(Person::class.java.classLoader),
            parcel.readParcelable(User::class.java.classLoader),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int
    ) {
    }

    fun clear() {
        // The photo list object is kept and emptied rather than set to null.
        photos?.clear()
        address = null
        estate = null
        actionType = null
        responsiblePerson = null
        subject = null
        value = null
        taskId = null
        editor = null
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(photos, flags)
        parcel.writeParcelable(address, flags)
        parcel.writeParcelable(estate, flags)
        parcel.writeParcelable(actionType, flags)
        parcel.writeParcelable(responsiblePerson, flags)
        parcel.writeParcelable(editor, flags)
        parcel.writeString(subject)
        parcel.writeString(value)
        // writeValue, unlike writeInt, can record a null taskId.
        parcel.writeValue(taskId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the static field named CREATOR to rebuild Task instances, which is why the
     * companion carries that name.
     */
    companion object CREATOR : Parcelable.Creator<Task> {
        override fun createFromParcel(parcel: Parcel): Task {
            return Task(parcel)
        }

        override fun newArray(size: Int): Array<Task?> {
            return arrayOfNulls(size)
        }
    }
}
