/*
 * Only token and request become JSON fields; the vararg actions live solely inside the nested
 * MultiRequest.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

class MultiBackendRequest(
    @SerializedName("token")
    var token: String,
    vararg actions: MultiAction
){
    @SerializedName("request")
    val request = MultiRequest(actions.toList())
}
