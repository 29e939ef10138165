/*
 * Builds a get request for estate categories with no parameters, and types its result with String
 * where most other requests here use Int.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.EstateConfigurationCategoryResponse
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.EmptyParameter

/**
 * Both class arguments repeat the generic type arguments as runtime classes, so the two must be
 * changed together.
 */
class GetEstateConfigurationCategories(context: Context) : GenericBackendRequest<String, EstateConfigurationCategoryResponse>(String::class.java, EstateConfigurationCategoryResponse::class.java, context) {
    override val action: List<MultiAction> get() {
        return listOf(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:get", null, "estateCategories", null, parameters = EmptyParameter()))
    }
}
