/*
 * Base for request classes that each supply an action list. execute wraps that list, the two Class
 * tokens and the callback in a MultiBackendCall and runs it through executeSingleRequest.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.MultiAction

abstract class GenericBackendRequest<V : Any, T : Any>(
    val idType: Class<V>,
    val elementsType: Class<T>,
    context: Context
) : BackendCall(context), Executable<V, T> {

    override fun execute(callback: BackendCallback<V, T>) {
        executeSingleRequest(getMultiBackendCall(callback), context)
    }

    abstract val action: List<MultiAction>

    fun getMultiBackendCall(callback: BackendCallback<V, T>): MultiBackendCall<V, T> =
        MultiBackendCall(idType, elementsType, action, callback)
}
