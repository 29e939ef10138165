/*
 * Describes a template attachment that Gson fills from JSON and that Android can pass between
 * components as a Parcelable. writeToParcel writes the six fields in declaration order, and the
 * parcel constructor, reached through CREATOR, reads them back in that same order, so the two must
 * change together.
 */
package de.zendedex.app.base.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

  data class TemplateAttachmentResponse(
    @SerializedName("id")
    val id: String? = "",

    @SerializedName("filename")
    val filename: String? = "",

    @SerializedName("filesize")
    val filesize: Int? = -1,

    @SerializedName("filetitle")
    val filetitle: String? = "",

    @SerializedName("filetype")
    val filetype: String? = "",

    @SerializedName(value = "identifier")
    val identifier: String? = "",
) : Parcelable {
  /**
   * A null string comes back as empty, so an attachment written with a null id is read back with
   * an empty id.
   */
  constructor(parcel: Parcel) : this(
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readInt(),
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: ""
  ) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(id)
    parcel.writeString(filename)
    // writeInt needs a non-null value, so a null filesize is written as -1 and is read back as -1,
    // not null.
    parcel.writeInt(filesize ?: -1)
    parcel.writeString(filetitle)
    parcel.writeString(filetype)
    parcel.writeString(identifier)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<TemplateAttachmentResponse> {
    override fun createFromParcel(parcel: Parcel): TemplateAttachmentResponse {
      return TemplateAttachmentResponse(parcel)
    }

    override fun newArray(size: Int): Array<TemplateAttachmentResponse?> {
      return arrayOfNulls(size)
    }
  }
}
