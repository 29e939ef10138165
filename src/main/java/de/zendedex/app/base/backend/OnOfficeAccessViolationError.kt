/*
 * Error raised when the user may not access a requested resource.
 */
package de.zendedex.app.base.backend

class OnOfficeAccessViolationError : OnOfficeError("User not allowed to access this resource")
