/*
 * Builds a single get request for email templates of one type, which can be narrowed to a short
 * list, to given ids and to a category.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.EmailTemplateResponse
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.EmailTemplateParameter

/**
 * ids defaults to an empty list but also accepts null, and both are passed on unchanged; a null
 * category is passed on the same way.
 */
class GetEmailTemplates(context: Context, val type: String, val isShortList: Boolean, val ids: List<String>? = listOf(), val category: String? = null) : GenericBackendRequest<Int, EmailTemplateResponse>(Int::class.java, EmailTemplateResponse::class.java, context) {
    override val action: List<MultiAction> get() {
        return listOf(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:get", null, "templates", null, parameters = EmailTemplateParameter(type, isShortList, ids, category)))
    }
}
