/*
 * Builds a get request with no parameters for the estate field information used by the app.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.EstateConfigurationFieldResponse
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.EmptyParameter

/**
 * Each read of action builds a new one-element list, and nothing is kept between reads.
 */
class GetEstateConfigurationFields(context: Context) : GenericBackendRequest<Int, EstateConfigurationFieldResponse>(Int::class.java, EstateConfigurationFieldResponse::class.java, context) {
    override val action: List<MultiAction> get() {
        return listOf(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:get", null, "estateFieldInfosForApp", null, parameters = EmptyParameter()))
    }
}
