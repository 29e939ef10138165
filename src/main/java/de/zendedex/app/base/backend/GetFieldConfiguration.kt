/*
 * Builds a get request for the field configuration of a fixed set of modules.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.Field
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.GetFieldConfigurationParameter

private const val TAG = "GetFieldConfiguration"

class GetFieldConfiguration(context: Context) : GenericBackendRequest<String, Field>(String::class.java, Field::class.java, context) {
    override val action: List<MultiAction> get() {
        // The first flag is always true and the last argument is always the literal "DE", so only
        // the module list, taken from the companion, can vary.
        return listOf(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:get", null, "fields", null,
                parameters = GetFieldConfigurationParameter(true, queriedParameters, "DE")))
    }

    companion object {
        /**
         * Seven module names that every instance reads, so editing this list changes which modules
         * every field request covers.
         */
        val queriedParameters = listOf("address", "estate", "calendar", "email", "user", "agentsLog", "task")
    }
}
