package de.zendedex.app.base.model

/**
 * The web session cookie's value. toString leaves the value out, as it must stay out of the log.
 */
data class Cookies(val sessionCookie: String) {
    override fun toString(): String = "Cookies(sessionCookie=${if (sessionCookie.isEmpty()) "" else "***"})"
}
