/*
 * Error for a refresh token that is not accepted as valid.
 */
package de.zendedex.app.base.backend

class OnOfficeRefreshTokenInvalidError : OnOfficeError("Refresh token is not valid")
