/*
 * Holds one nullable string; Gson matches it to the JSON key string.
 */
package de.zendedex.app.base.backend.models

data class MultiRequestResponse(val string: String?)
