/*
 * Error for backend features that are not implemented.
 */
package de.zendedex.app.base.backend

class OnOfficeNotImplementedError : OnOfficeError("Not implemented")
