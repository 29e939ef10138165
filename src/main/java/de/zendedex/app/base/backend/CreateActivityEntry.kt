/*
 * Creates an agents log entry as a single create action, built from an action kind, an optional
 * action type, optional address ids, an optional estate id and a note.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.VoidList
import de.zendedex.app.base.backend.models.parameters.CreateActivityParameter

class CreateActivityEntry(
    val actionKind: String,
    val actionType: String?,
    val addressids: List<Int>?,
    val estateId: Int?,
    val note: String,
    context: Context,
) : GenericBackendRequest<Int, VoidList>(Int::class.java, VoidList::class.java, context = context) {
    /**
     * Because this is a custom getter, the parameter is rebuilt from the constructor values on
     * every read, and null arguments pass through unchanged.
     */
    override val action: List<MultiAction> get() {
        val parameter = CreateActivityParameter(actionKind, actionType, addressids, estateId, note)
        return listOf(
            MultiAction(
                actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:create",
                resourceType = "agentslog",
                parameters = parameter,
            ),
        )
    }
}
