package de.zendedex.app.base.model

data class LoginData(val customer: String, val name: String, val password: String,val plaintext:Boolean = false) {

    /**
     * True only when all three strings are empty; plaintext is ignored.
     */
    fun isEmpty() = customer.isEmpty() && name.isEmpty() && password.isEmpty()

    override fun toString(): String {
        return "LoginData(customer='$customer', name='$name', password='$password')"
    }

}
