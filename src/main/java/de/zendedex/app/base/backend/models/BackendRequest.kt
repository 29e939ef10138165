package de.zendedex.app.base.backend.models

import de.zendedex.app.base.backend.models.parameters.Parameter
import com.google.gson.annotations.SerializedName as FieldName

class BackendRequest<T : Parameter>(
    @FieldName("token") var token: String,
    vararg actions: Action<T>
) {
    /**
     * Built once from the vararg actions, so later token changes never alter request.
     */
    @FieldName("request")
    val request = Request(actions.toList())
}
