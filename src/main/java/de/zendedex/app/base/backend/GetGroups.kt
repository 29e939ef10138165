/*
 * Builds a get request for user groups, with two filter flags that are off by default.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.UserGroup
import de.zendedex.app.base.backend.models.parameters.GetGroupsParameter

class GetGroups(context: Context, private val onlyOfficeGroups : Boolean = false, private val noRegionGroups : Boolean = false) : GenericBackendRequest<Int, UserGroup>(Int::class.java, UserGroup::class.java, context) {
    override val action: List<MultiAction> get() {
        // The flags go into the parameter in the order they are declared: office groups first,
        // region groups second.
        return listOf(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:get", null, "groups", null,
                parameters = GetGroupsParameter(onlyOfficeGroups, noRegionGroups)))
    }
}
