/*
 * Bundles the id and element classes, the actions to send and an optional, replaceable callback.
 */
package de.zendedex.app.base.backend

import de.zendedex.app.base.backend.models.MultiAction

class MultiBackendCall<V : Any, T : Any>(
    val idType: Class<V>,
    val elementsType: Class<T>,
    val action: List<MultiAction>,
    var callback: BackendCallback<V, T>? = null
)
