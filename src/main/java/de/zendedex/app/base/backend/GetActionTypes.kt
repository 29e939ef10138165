/*
 * Fetches action kind types as ActionType items with String ids. The country code of the default
 * locale is sent as the parameter.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.ActionType
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.GetActionTypesParameter

import java.util.Locale

class GetActionTypes(context: Context) : GenericBackendRequest<String, ActionType>(
    String::class.java,
    ActionType::class.java,
    context
) {
    override val action: List<MultiAction>
        get() = listOf(
            MultiAction(
                "urn:onoffice-de-ns:smart:2.5:smartml:action:get",
                parameters = GetActionTypesParameter(Locale.getDefault().isO3Country.uppercase(Locale.ROOT)),
                resourceType = "actionkindtypes"
            )
        )
}
