/*
 * Response whose "success" value arrives as a string, not a boolean.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class AddPhoneNumberResponse(@SerializedName("success") val success: String)
