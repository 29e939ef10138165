/*
 * Holds the single string Gson reads from the JSON result field.
 */
package de.zendedex.app.base.backend.models

import com.google.gson.annotations.SerializedName

data class MarketplaceWebhookResponse(@SerializedName("result") val result: String)
