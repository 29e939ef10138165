package de.zendedex.app.base.backend.models

import o7.c_2

/**
 * Holds one non-null result string; equality compares only that string.
 */
data class MarketplaceWebhookResponse(@c_2("result") val result: String)
