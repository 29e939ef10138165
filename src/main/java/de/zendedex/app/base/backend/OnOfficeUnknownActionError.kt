/*
 * Error for an action type the code does not recognize.
 */
package de.zendedex.app.base.backend

class OnOfficeUnknownActionError : OnOfficeError("Unknown action type")
