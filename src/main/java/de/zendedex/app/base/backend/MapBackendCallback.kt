package de.zendedex.app.base.backend

import de.zendedex.app.base.backend.models.Record

/**
 * Hands each record to the callback with its elements mapped; failures pass through unchanged.
 */
open class MapBackendCallback<K : Any, I : Any, O : Any>(
    private val callback: BackendCallback<K, O>,
    private val mapping: Mapping<K, I, O>
) : BackendCallback<K, I> {

    override fun onFailure(error: OnOfficeError) {
        callback.onFailure(error)
    }

    override fun onResponse(result: List<Record<K, I>>?) {
        callback.onResponse(result?.map { Record(it.id, it.type, mapping.map(it.id, it.elements)) })
    }
}
