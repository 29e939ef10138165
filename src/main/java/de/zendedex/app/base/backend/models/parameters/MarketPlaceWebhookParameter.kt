/*
 * Parameter map holding only the given module name under the key "module".
 */
package de.zendedex.app.base.backend.models.parameters

class MarketPlaceWebhookParameter(module: String) : Parameter() {
    init {
        put("module", module)
    }
}
