/*
 * Top-level reply pairing a Status with a GenericResponse, read from the keys status and response.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class GenericRequestResponse(
        @SerializedName("status") val status: Status,
        @SerializedName("response") val response: GenericResponse
)
