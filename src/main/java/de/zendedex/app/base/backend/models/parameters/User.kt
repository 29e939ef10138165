/*
 * Gson filter model that serializes by default as {"op":"is","val":[userId]}. `userId` is only a
 * constructor argument, so Gson sees just `op` and `val`.
 */
package de.zendedex.app.base.backend.models.parameters

import com.google.gson.annotations.SerializedName

class User (userId: Int, @SerializedName("op") val op: String = "is", @SerializedName("val") val id : Array<Int> = arrayOf(userId))
