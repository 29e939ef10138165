package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.BasicSettingsResponse
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.GetBasicSettingsParameter

class GetUserBasicSettings(context: Context) : GenericBackendRequest<Int, BasicSettingsResponse>(Int::class.java, BasicSettingsResponse::class.java, context) {
    override fun getAction(): List<MultiAction> {
        // A read action, not get, on "basicsettings", with no resource id and a new
        // GetBasicSettingsParameter on each call.
        return listOf(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:read", null, "basicsettings", null, 0, id = null, parameters = GetBasicSettingsParameter()))
    }
}
