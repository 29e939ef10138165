/*
 * Builds a get request that reads one registry entry by its key.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.RegistryKeyResponse
import de.zendedex.app.base.backend.models.parameters.GetRegistryKeyParameter

class GetRegisteryKey(context: Context, val key: String) : GenericBackendRequest<Int, RegistryKeyResponse>(Int::class.java, RegistryKeyResponse::class.java, context) {
    override val action: List<MultiAction> get() {
        // The explicit type argument on listOf has no effect; the list holds one action whose
        // parameter wraps the key.
        return listOf<MultiAction>(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:get", null, "registry", null, parameters = GetRegistryKeyParameter(key)))
    }
}
