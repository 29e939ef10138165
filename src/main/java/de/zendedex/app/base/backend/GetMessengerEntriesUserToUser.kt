/*
 * Builds a get request for user-to-user messenger entries for one numeric user id.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.GetMessengerEntriesResponse
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.Parameter

class GetMessengerEntriesUserToUser(context: Context, val userId: Int) : GenericBackendRequest<Int, GetMessengerEntriesResponse>(Int::class.java, GetMessengerEntriesResponse::class.java, context) {
    override val action: List<MultiAction> get() {
        // The user id is sent as a string in the second argument, for example 7 becomes "7", and
        // the fourth argument stays null.
        return listOf(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:get", userId.toString(), "messengerentriesusertouser", null,
                parameters = Parameter()))
    }
}
