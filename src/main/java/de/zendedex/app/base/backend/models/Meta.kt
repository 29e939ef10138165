package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * cntabsolute is typed Any?, so it accepts any value, including null.
 */
data class Meta(@c_2("cntabsolute") val cntabsolute: Any?)
