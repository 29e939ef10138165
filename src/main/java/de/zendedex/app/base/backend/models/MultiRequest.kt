package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * A plain class, so equality is by identity, not by actions.
 */
class MultiRequest(
    @c_2("actions")
    val actions: List<MultiAction>
)
