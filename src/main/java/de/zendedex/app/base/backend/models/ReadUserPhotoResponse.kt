/*
 * Holds an optional photo string and messenger user id, bound from the photo and messengerUId
 * keys.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class ReadUserPhotoResponse(
    @SerializedName("photo") val photo: String?,
    @SerializedName("messengerUId") val messengerUId: Int?
) {
    /**
     * Prints only the photo, so messengerUId never appears in logs.
     */
    override fun toString(): String = "ReadUserPhotoResponse(photo='$photo')"
}
