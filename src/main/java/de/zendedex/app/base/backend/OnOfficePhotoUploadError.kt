/*
 * Error raised when a photo upload fails.
 */
package de.zendedex.app.base.backend

class OnOfficePhotoUploadError : OnOfficeError("Photo Upload Failed")
