/*
 * Error for a response that holds no records.
 */
package de.zendedex.app.base.backend

class OnOfficeNoRecordsError : OnOfficeError("No records response")
