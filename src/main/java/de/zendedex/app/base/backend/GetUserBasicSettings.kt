/*
 * Builds a read request for the user's basic settings.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.BasicSettingsResponse
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.GetBasicSettingsParameter

class GetUserBasicSettings(context: Context) : GenericBackendRequest<Int, BasicSettingsResponse>(Int::class.java, BasicSettingsResponse::class.java, context) {
    override val action: List<MultiAction> get() {
        // Uses the read action URN with no resource id, and builds a new parameter object on each
        // read of action.
        return listOf(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:read", null, "basicsettings", null, parameters = GetBasicSettingsParameter()))
    }
}
