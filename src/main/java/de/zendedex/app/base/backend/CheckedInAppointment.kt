/*
 * Builds one get action with no parameters on the open appointment tracking resource, and hands
 * the base request Int and Array<Int> class tokens.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.EmptyParameter

private const val TAG = "CheckedInAppointment"

class CheckedInAppointment(context: Context) :
    GenericBackendRequest<Int, Array<Int>>(Int::class.java, Array<Int>::class.java, context = context) {
    /**
     * A new list is built each time this property is read.
     */
    override val action get() = listOf(
        MultiAction(
            actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:get",
            resourceType = "openappointmenttracking",
            parameters = EmptyParameter()
        )
    )
}
