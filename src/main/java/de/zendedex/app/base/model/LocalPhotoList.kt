/*
 * A mutable list of LocalPhoto that can itself be parceled. Its items are written and read as a
 * typed list through LocalPhoto.CREATOR. removeNotUploaded filters the list in place.
 */
package de.zendedex.app.base.model

import android.os.Parcel
import android.os.Parcelable

class LocalPhotoList() : ArrayList<LocalPhoto>(), Parcelable

{
    constructor(parcel: Parcel) : this() {
        parcel.readTypedList(this, LocalPhoto.CREATOR)
    }

     // Keeps only photos with synced true, in their original order. A photo that is still syncing
     // but not synced is dropped.
     fun removeNotUploaded(){
         val localPhototsList = ArrayList<LocalPhoto>()
         forEach {it->
             if(it.synced){
                 localPhototsList.add(it)
             }
         }
         // The kept photos are collected first and swapped in afterwards. Removing items inside
         // forEach would throw a ConcurrentModificationException.
         clear()
         addAll(localPhototsList)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(this)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocalPhotoList> {
        override fun createFromParcel(parcel: Parcel): LocalPhotoList {
            return LocalPhotoList(parcel)
        }

        override fun newArray(size: Int): Array<LocalPhotoList?> {
            return arrayOfNulls(size)
        }
    }
}
