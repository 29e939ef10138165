/*
 * Carries the ordered action list serialized under the JSON key actions.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

class MultiRequest(
    @SerializedName("actions")
    val actions: List<MultiAction>
)
