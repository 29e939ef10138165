package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as c_2

class MultiBackendRequest(
    @c_2("token")
    var token: String,
    vararg actions: MultiAction
){
    /**
     * Copies the vararg actions once, keeping their order; no actions gives an empty list.
     */
    @c_2("request")
    val request = MultiRequest(actions.toList())
}
