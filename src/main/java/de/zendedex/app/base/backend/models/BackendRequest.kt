/*
 * Packs an auth token and any number of typed actions into a Gson-serialized request body.
 */
package de.zendedex.app.base.backend.models

import de.zendedex.app.base.backend.models.parameters.Parameter
import com.google.gson.annotations.SerializedName

class BackendRequest<T : Parameter>(
    @SerializedName("token") var token: String,
    vararg actions: Action<T>
) {
    /**
     * Built once at construction, so passing no actions gives a Request with an empty list.
     */
    @SerializedName("request")
    val request = Request(actions.toList())
}
