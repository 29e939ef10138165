/*
 * Triggers marketplace webhooks for one resource through a single do action. Its resource type is
 * executeMarketplaceWebhooks and its parameter carries the module name.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.MarketplaceWebhookResponse
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.MarketPlaceWebhookParameter

class ExecuteMarketplaceWebhook(
    private val module: String,
    private val resourceId: String,
    context: Context,
) : GenericBackendRequest<Int, MarketplaceWebhookResponse>(
    Int::class.java, MarketplaceWebhookResponse::class.java, context,
) {
    /**
     * Arguments are positional: the second is the resource id and the third the resource type, so
     * swapping them changes what the backend receives.
     */
    override val action: List<MultiAction>
        get() = listOf(
            MultiAction(
                "urn:onoffice-de-ns:smart:2.5:smartml:action:do",
                resourceId,
                "executeMarketplaceWebhooks",
                parameters = MarketPlaceWebhookParameter(module)
            )
        )
}
