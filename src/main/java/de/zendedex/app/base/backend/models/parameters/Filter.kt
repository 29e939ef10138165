/*
 * Wraps a user id as a one-element array of User, serialized under the key Nr.
 */
package de.zendedex.app.base.backend.models.parameters

import com.google.gson.annotations.SerializedName

class Filter(id: Int, @SerializedName("Nr") val nr: Array<User> = arrayOf(User(id)))
