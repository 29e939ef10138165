/*
 * Requests a mobile URL for one estate, filtered by its external object number.
 */
package de.zendedex.app.base.backend.models.parameters

import com.google.gson.annotations.SerializedName

class ReadEstateUrlParameter(estateId: String) : Parameter() {
    /**
     * Serialized: {"addMobileUrl":true,"filter":{"objektnr_extern":[{"op":"=","val":estateId}]}}.
     */
    init {
        addNonNull("addMobileUrl", true)

        put("filter", Filter(estateId))
    }

    class Filter(estateId: String, @SerializedName("objektnr_extern") val filters: Array<EstateFilter> = arrayOf(EstateFilter(estateId)))

    /**
     * estateId is only a constructor argument, so Gson writes just op and val.
     */
    class EstateFilter(estateId: String, @SerializedName("op") val op: String = "=", @SerializedName("val") val id: String = estateId)
}
