/*
 * Customer address record mapped from JSON; emailaddress is a list, so one customer can carry
 * several email addresses.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class Address(@SerializedName("customerno")val customerno: Int,
                   @SerializedName("surname")val surname: String,
                   @SerializedName("firstname")val firstname: String,
                   @SerializedName("company")val company: String,
                   @SerializedName("emailaddress")val emailaddress: List<String>)
