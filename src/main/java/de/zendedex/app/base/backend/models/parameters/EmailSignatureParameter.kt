/*
 * Requests an email signature, passing the HTML flag and whether the default signature is wanted.
 */
package de.zendedex.app.base.backend.models.parameters

class EmailSignatureParameter(isHtml: Boolean, getDefaultSignature: Boolean) : Parameter() {
    init {
        addNonNull("ishtml", isHtml)
        addNonNull("getdefaultsignature", getDefaultSignature)
    }
}
