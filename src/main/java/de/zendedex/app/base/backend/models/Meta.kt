/*
 * Types cntabsolute as Any?, so any JSON value, or null, is accepted.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class Meta(@SerializedName("cntabsolute") val cntabsolute: Any?)
