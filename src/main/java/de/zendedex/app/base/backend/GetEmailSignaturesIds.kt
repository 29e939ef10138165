/*
 * Builds a single get request for email signature ids, passing the HTML flag and the default-only
 * flag as its parameter.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.EmailSignatureIds
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.EmailSignatureParameter

/**
 * Context comes last, after two flags with default values, so callers who keep the defaults must
 * pass context by name.
 */
class GetEmailSignaturesIds(val isHtml: Boolean = true, val getDefault: Boolean = false, context: Context) : GenericBackendRequest<Int, EmailSignatureIds>(Int::class.java, EmailSignatureIds::class.java, context) {
    override val action: List<MultiAction> get() {
        return listOf(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:get", null, "emailsignature", null, parameters = EmailSignatureParameter(isHtml, getDefault)))
    }
}
