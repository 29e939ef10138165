/*
 * Runs a backend request and reports ids of type U and results of type T to a callback.
 */
package de.zendedex.app.base.backend

interface Executable<U : Any, T : Any> {
    fun execute(callback: BackendCallback<U, T>)
}
