/*
 * Sends an agents log model as a single create action on the agentslog resource, leaving the
 * mapping of the model to request fields to the parameter class.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.VoidList
import de.zendedex.app.base.backend.models.parameters.CreateAgentsLogEntryParameter
import de.zendedex.app.base.model.AgentsLogEntry

class CreateAgentsLogEntry(
    val logEntry: AgentsLogEntry,
    context: Context,
) : GenericBackendRequest<Int, VoidList>(Int::class.java, VoidList::class.java, context) {

    override val action: List<MultiAction> get() {
        // Built anew on every read of action, from the entry that this request holds.
        val parameter = CreateAgentsLogEntryParameter(logEntry)

        return listOf(
            MultiAction(
                actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:create",
                resourceType = "agentslog",
                parameters = parameter
            )
        )
    }

}
