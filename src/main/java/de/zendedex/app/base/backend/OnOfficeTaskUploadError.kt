/*
 * Error raised when creating a task fails.
 */
package de.zendedex.app.base.backend

class OnOfficeTaskUploadError : OnOfficeError("Task create failed")
