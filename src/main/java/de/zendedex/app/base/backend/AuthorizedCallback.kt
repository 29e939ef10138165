/*
 * Reports a session check's outcome: connection failure or login state.
 */
package de.zendedex.app.base.backend

interface AuthorizedCallback {
    fun connectionError()
    fun isLoggedIn(isLoggedIn: Boolean)
}
