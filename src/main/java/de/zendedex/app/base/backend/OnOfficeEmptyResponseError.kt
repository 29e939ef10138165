/*
 * Error signalling that a response arrived without usable content.
 */
package de.zendedex.app.base.backend

class OnOfficeEmptyResponseError : OnOfficeError("Empty response")
