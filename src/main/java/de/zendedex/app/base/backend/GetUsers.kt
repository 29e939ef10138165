/*
 * Asks for every user with one get action on the users resource. The answer is read into the Int
 * and GroupUser classes passed to GenericBackendRequest.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.GroupUser
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.GetUsersParameter

/**
 * Reads all users of the account in one "users" get.
 */
class GetUsers(context: Context) : GenericBackendRequest<Int, GroupUser>(Int::class.java, GroupUser::class.java, context) {
    /**
     * A getter, so each read builds a new action list and parameter object.
     */
    override val action: List<MultiAction> get() {
        return listOf(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:get", resourceType = "users",
                parameters = GetUsersParameter(null)))
    }
}
