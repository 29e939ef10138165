package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * This is a plain class, not a data class, so two requests with equal actions are still unequal.
 */
class Request<T>(
    @c_2("actions") val actions: List<Action<T>>
)
