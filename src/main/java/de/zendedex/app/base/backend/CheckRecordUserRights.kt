/*
 * Builds a backend request asking whether one user holds a right, such as read or delete, on given
 * records in one module.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.CheckUserRecordRightsParameter

class CheckRecordUserRights(context: Context,
                            val right: CheckUserRecordTypes,
                            val module: CheckUserRecordModules,
                            val userId: Int,
                            val recordIds: List<String>) : GenericBackendRequest<Int, Array<String>>(Int::class.java, Array<String>::class.java, context) {

    /**
     * Sends a single "get" action whose parameters carry the right, module, user id and record ids
     * as given; results are typed as string arrays keyed by Int.
     */
    override val action: List<MultiAction> get() = listOf(MultiAction(actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:get", resourceType = "checkuserrecordsright", parameters = CheckUserRecordRightsParameter(right, module, userId, recordIds)))

}
