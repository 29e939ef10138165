/*
 * Gson-mapped model holding an about text that may be null.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class Team(
    @SerializedName("about")
    val about:String?
)
