/*
 * Loads the messenger user list with one read action on messengeruserlist that takes a plain
 * Parameter and no resource id. A new list is created each time action is read, and results are
 * typed as ReadMessengerUserListResponse.
 */
package de.zendedex.app.base.backend

import android.content.Context
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.ReadMessengerUserListResponse
import de.zendedex.app.base.backend.models.parameters.Parameter

class ReadMessengerUserList(context: Context) :
    GenericBackendRequest<Int, ReadMessengerUserListResponse>(
        Int::class.java, ReadMessengerUserListResponse::class.java, context
    ) {

    override val action: List<MultiAction>
        get() = listOf(
            MultiAction(
                "urn:onoffice-de-ns:smart:2.5:smartml:action:read",
                resourceType = "messengeruserlist",
                parameters = Parameter()
            )
        )
}
