/*
 * Uploads an error log or app feedback to the backend in a single senderrorlog do action, with the
 * reply read as SendErrorLogResponse.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.SendErrorLogResponse
import de.zendedex.app.base.backend.models.parameters.SendErrorLogParameter

/**
 * All four inputs are private and fixed at construction, so action builds the same parameters on
 * every read.
 */
class SendErrorLog(
    context: Context,
    private val appFeedback: Boolean,
    private val content: String,
    private val comment: String,
    private val version: String
) : GenericBackendRequest<Int, SendErrorLogResponse>(
    Int::class.java, SendErrorLogResponse::class.java, context
) {

    /**
     * The values are passed by position, so they must match SendErrorLogParameter's order:
     * appFeedback, content, comment, version.
     */
    override val action: List<MultiAction> get() {
        return listOf(
            MultiAction(
                resourceType = "senderrorlog",
                actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:do",
                parameters = SendErrorLogParameter(
                    appFeedback,
                    content,
                    comment,
                    version
                )
            )
        )
    }
}
