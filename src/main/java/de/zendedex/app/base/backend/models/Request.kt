/*
 * Request body that sends a list of Action<T> entries under the actions key.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

class Request<T>(
    @SerializedName("actions") val actions: List<Action<T>>
)
