/*
 * Holds one photo: its thumbnail, full bitmap, raw bytes, paths and sync flags. It is Parcelable
 * so it can be passed through Android parcels. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them, and CREATOR links the two. equals and hashCode are written
 * out so the byte array is compared by content.
 */
package de.zendedex.app.base.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

data class LocalPhoto(
        val photoId: String,
        var emailId: String?,
        val thumbnail: Bitmap?,
        var bitmap: Bitmap?,
        var file: ByteArray? = null,
        var title: String? = "",
        var filepath: String? = "",
        var syncing: Boolean = false,
        var synced: Boolean = false,
        var cacheFileUuid: String? = null,
        var tempId: String? = null,
        var connectedToFile: Boolean = false
) : Parcelable {
    /**
     * A null photoId or emailId read back here becomes "". So a photo written with emailId null
     * comes back with emailId "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readParcelable(Bitmap::class.java.classLoader),
        parcel.readParcelable(Bitmap::class.java.classLoader),
        parcel.createByteArray(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    )

    /**
     * Adding or reordering a field means changing both this method and the Parcel constructor at
     * the same position. Otherwise every later field is read from the wrong slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(photoId)
        parcel.writeString(emailId)
        parcel.writeParcelable(thumbnail, flags)
        parcel.writeParcelable(bitmap, flags)
        parcel.writeByteArray(file)
        parcel.writeString(title)
        parcel.writeString(filepath)
        // Each boolean takes one byte, 1 or 0. The reader treats any non-zero byte as true.
        parcel.writeByte(if (syncing) 1 else 0)
        parcel.writeByte(if (synced) 1 else 0)
        parcel.writeString(cacheFileUuid)
        parcel.writeString(tempId)
        parcel.writeByte(if (connectedToFile) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocalPhoto> {
        override fun createFromParcel(parcel: Parcel): LocalPhoto {
            return LocalPhoto(parcel)
        }

        override fun newArray(size: Int): Array<LocalPhoto?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The generated data-class equals would compare the ByteArray by reference. This version uses
     * contentEquals, so two photos whose bytes are equal count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalPhoto) return false

        if (photoId != other.photoId) return false
        if (emailId != other.emailId) return false
        if (thumbnail != other.thumbnail) return false
        if (bitmap != other.bitmap) return false
        if (!file.contentEquals(other.file)) return false
        if (title != other.title) return false
        if (filepath != other.filepath) return false
        if (syncing != other.syncing) return false
        if (synced != other.synced) return false
        if (cacheFileUuid != other.cacheFileUuid) return false
        if (tempId != other.tempId) return false
        if (connectedToFile != other.connectedToFile) return false

        return true
    }

    /**
     * file uses contentHashCode to stay consistent with the content-based equals. Each null field
     * adds 0.
     */
    override fun hashCode(): Int {
        var result = photoId.hashCode()
        result = 31 * result + (emailId?.hashCode() ?: 0)
        result = 31 * result + (thumbnail?.hashCode() ?: 0)
        result = 31 * result + (bitmap?.hashCode() ?: 0)
        result = 31 * result + (file?.contentHashCode() ?: 0)
        result = 31 * result + (filepath?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + syncing.hashCode()
        result = 31 * result + synced.hashCode()
        result = 31 * result + (cacheFileUuid?.hashCode() ?: 0)
        result = 31 * result + (tempId?.hashCode() ?: 0)
        result = 31 * result + connectedToFile.hashCode()
        return result
    }
}
