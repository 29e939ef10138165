/*
 * Error carrying an HTTP code and optional status; without a status the message reads like "500:
 * null".
 */
package de.zendedex.app.base.backend

import de.zendedex.app.base.backend.models.Status

class OnOfficeBackendError(val httpReturnCode: Int, val status: Status? = null) : OnOfficeError(
    "$httpReturnCode: ${status?.message ?: "null"}"
)
