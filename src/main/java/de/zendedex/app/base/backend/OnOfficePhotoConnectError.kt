/*
 * Error raised when connecting for a photo operation fails.
 */
package de.zendedex.app.base.backend

class OnOfficePhotoConnectError : OnOfficeError("Photo Connect Failed")
