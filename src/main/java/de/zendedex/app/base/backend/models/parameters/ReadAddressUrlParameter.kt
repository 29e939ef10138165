/*
 * Requests a mobile URL for one address, filtered by customer number.
 */
package de.zendedex.app.base.backend.models.parameters

import com.google.gson.annotations.SerializedName

class ReadAddressUrlParameter(customerId: String) : Parameter() {
    /**
     * Serialized: {"addMobileUrl":true,"filter":{"KdNr":[{"op":"=","val":customerId}]}}.
     */
    init {
        addNonNull("addMobileUrl", true)

        put("filter", Filter(customerId))
    }

    class Filter(customerId: String, @SerializedName("KdNr") val filters: Array<CustomerFilter> = arrayOf(CustomerFilter(customerId)))

    /**
     * customerId is only a constructor argument, so Gson writes just op and val.
     */
    class CustomerFilter(customerId: String, @SerializedName("op") val op: String = "=", @SerializedName("val") val id: String = customerId)
}
