/*
 * Network failure error; an explicit null detail prints as "Network error: null".
 */
package de.zendedex.app.base.backend

class OnOfficeNetworkError(val detailMessage : String? = "Unknown Error") : OnOfficeError("Network error: $detailMessage")
