package de.zendedex.app.base.backend

/**
 * Receives the outcome of signing a request: success, or an OnOfficeError.
 */
interface SigningCallback {
    /**
     * called when signing succeeded
     */
    fun requestSigned()

    /**
     * called when signing failed. Check error to determine cause
     */
    fun requestSigningFailed(error : OnOfficeError)

}
