/*
 * Holds login credentials and converts them to and from JSON with one shared Gson instance that is
 * created on first use.
 */
package de.zendedex.app.base.model

import com.google.gson.GsonBuilder

data class LoginData(val customer: String, val name: String, val password: String,val plaintext:Boolean = false) {

    /**
     * True only when customer, name and password are all empty. plaintext is not checked.
     */
    fun isEmpty() = customer.isEmpty() && name.isEmpty() && password.isEmpty()

    /**
     * Masks the password so logging the object does not print it.
     */
    override fun toString(): String {
        return "LoginData(customer='$customer', name='$name', password='***')"
    }

}

private val LOGIN_DATA_GSON by lazy { GsonBuilder().create() }

fun LoginData.toJson() : String  {
    return LOGIN_DATA_GSON.toJson(this)
}

fun String.toLoginData() : LoginData  {
    return LOGIN_DATA_GSON.fromJson(this, LoginData::class.java)
}
