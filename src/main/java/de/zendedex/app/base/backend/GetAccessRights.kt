/*
 * Reads user module access rights with one read action on usermoduleaccess. It sends no resource
 * id and no parameters, and the result is decoded as UserAccessRights with Int ids.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.UserAccessRights
import de.zendedex.app.base.backend.models.parameters.EmptyParameter

/*
Get Module access

For all Elements IDs: urn:onoffice-de-ns:smart:2.5:smartml:action:read
 */

class GetAccessRights(context: Context) : GenericBackendRequest<Int, UserAccessRights>(
    Int::class.java,
    UserAccessRights::class.java,
    context
) {
    /**
     * Only actionId is positional. resourceId is omitted, so MultiAction's default for it applies.
     */
    override val action: List<MultiAction>
        get() = listOf(
            MultiAction(
                "urn:onoffice-de-ns:smart:2.5:smartml:action:read",
                resourceType = "usermoduleaccess",
                parameters = EmptyParameter()
            )
        )
}
