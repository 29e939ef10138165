/*
 * Models one call record that can be passed between Android components as a Parcelable.
 * writeToParcel flattens the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Each address is handed to CallLogAddress.CREATOR.
 * The mutable selectedContactId ties the record to one entry of addresses, and selectedAddress
 * resolves that entry.
 */
package de.zendedex.app.callagent.database.callagent.model

import android.os.Parcel
import android.os.Parcelable

import de.zendedex.app.callagent.model.CallLogAddress

import app.calllog.model.CallType

data class CallLog(val phoneNumber: String, var callType: CallType, val callStart: Long, var callEnd: Long, var addresses: List<CallLogAddress>) :
    Parcelable {

    /**
     * These three properties sit outside the primary constructor, so they take no part in the data
     * class equals, hashCode, copy or componentN functions.
     */
    var rowId: Long = 0L
    /**
     * Defaults to -1, so selectedAddress stays null unless an address carries id -1.
     */
    var selectedContactId: Int = -1
    var archived: Boolean = false

    /**
     * Scans addresses in order and returns the first one whose id equals selectedContactId. With
     * duplicate ids the earlier entry wins, and an empty list gives null.
     */
    val selectedAddress: CallLogAddress?
        get() {
            for (address in addresses) {
                if (address.id == selectedContactId) {
                    return address
                }
            }
            return null
        }

    fun findAddressById(id: Int): CallLogAddress? {
        for (address in addresses) {
            if (address.id == id) {
                return address
            }
        }
        return null
    }

    override fun toString(): String {
        return "CallLog(phoneNumber='$phoneNumber', callType=$callType, callStart=$callStart, callEnd=$callEnd, id=$rowId, selectedContactId=$selectedContactId, archived=$archived)"
    }

    /**
     * The write order here must match the Parcel constructor exactly. callType is written as its
     * enum name, so it can be read back only if that name still matches a CallType constant.
     */
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(phoneNumber)
        parcel.writeString(callType.name)
        parcel.writeLong(callStart)
        parcel.writeLong(callEnd)
        parcel.writeTypedArray(addresses.toTypedArray(), 0)
        parcel.writeLong(rowId)
        parcel.writeInt(selectedContactId)
        parcel.writeInt(if (archived) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CallLog> {
        override fun createFromParcel(parcel: Parcel): CallLog {
            return CallLog(parcel)
        }

        override fun newArray(size: Int): Array<CallLog?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the constructor fields first, then rowId, selectedContactId and archived, mirroring
     * writeToParcel. addresses is rebuilt as an ArrayList, which is empty if the typed array comes
     * back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        CallType.valueOf(parcel.readString() ?: ""),
        parcel.readLong(),
        parcel.readLong(),
        ArrayList(parcel.createTypedArray(CallLogAddress.CREATOR)?.toList() ?: emptyList())
    ) {
        rowId = parcel.readLong()
        selectedContactId = parcel.readInt()
        archived = parcel.readInt() == 1
    }
}
