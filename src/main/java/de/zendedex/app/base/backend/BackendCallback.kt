/*
 * Receives a backend request's outcome: an error, or a nullable record list.
 */
package de.zendedex.app.base.backend

import de.zendedex.app.base.backend.models.Record

interface BackendCallback<V: Any, T: Any> {
    fun onFailure(error: OnOfficeError)

    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun onResponse(result: List<Record<V, T>>?)
}
