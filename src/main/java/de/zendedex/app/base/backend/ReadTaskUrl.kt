/*
 * Requests the web URL of a task. Unlike the address and estate variants, the id travels as the
 * action's resourceId and ReadTaskUrlParameter is built without arguments. The action is rebuilt
 * on every access.
 */
package de.zendedex.app.base.backend

import android.content.Context
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.WebURLResponse
import de.zendedex.app.base.backend.models.parameters.ReadTaskUrlParameter

class ReadTaskUrl(
    val taskId: String, context: Context
) : GenericBackendRequest<Int, WebURLResponse>(
    Int::class.java, WebURLResponse::class.java, context
) {

    override val action: List<MultiAction>
        get() {
            val parameter = ReadTaskUrlParameter()
            return listOf(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:read", resourceId = taskId, resourceType = "task", parameters = parameter))
        }
}
