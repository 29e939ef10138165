/*
 * Fetches email signatures as EmailSignature items with Int ids. The defaults set isHtml to true,
 * getDefault to false and resourceId to null.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.EmailSignature
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.EmailSignatureParameter

/**
 * context comes after the defaulted parameters, so a caller that relies on the defaults must pass
 * context by name.
 */
class GetEmailSignatures(
    val isHtml: Boolean = true,
    val getDefault: Boolean = false,
    val resourceId: Int? = null,
    context: Context,
) : GenericBackendRequest<Int, EmailSignature>(
    Int::class.java, EmailSignature::class.java, context
) {
    override val action: List<MultiAction>
        get() {
            return listOf(
                MultiAction(
                    actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:get",
                    resourceType = "emailsignature",
                    resourceId = resourceId?.toString() ?: "",
                    parameters = EmailSignatureParameter(
                        isHtml, getDefault
                    ),
                )
            )
        }
}
