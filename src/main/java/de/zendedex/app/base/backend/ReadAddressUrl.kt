/*
 * Requests the web URL for one address. Each read of action builds a fresh read action on the
 * address resource, with addressId passed inside ReadAddressUrlParameter. Results are typed as Int
 * ids with WebURLResponse elements.
 */
package de.zendedex.app.base.backend

import android.content.Context
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.WebURLResponse
import de.zendedex.app.base.backend.models.parameters.ReadAddressUrlParameter

class ReadAddressUrl(
    val addressId: String, context: Context
) : GenericBackendRequest<Int, WebURLResponse>(
    Int::class.java, WebURLResponse::class.java, context
) {

    override val action: List<MultiAction>
        get() {
            val parameter = ReadAddressUrlParameter(addressId)
            return listOf(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:read", resourceType = "address", parameters = parameter))
        }
}
