/*
 * Error for a user who is not authorized.
 */
package de.zendedex.app.base.backend

class OnOfficeNotAuthError : OnOfficeError("User not authorized")
