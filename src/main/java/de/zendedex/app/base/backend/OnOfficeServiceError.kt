/*
 * Error built from a result status, formatted as error code, a colon, then the message or "null".
 */
package de.zendedex.app.base.backend

import de.zendedex.app.base.backend.models.ResultStatus

class OnOfficeServiceError(val status: ResultStatus) : OnOfficeError(
    "${status.errorcode}: ${status.message ?: "null"}"
)
