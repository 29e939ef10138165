/*
 * Error for client and server timestamps that disagree.
 */
package de.zendedex.app.base.backend

class OnOfficeTimeSyncError : OnOfficeError("Client and Server timestamps differ")
