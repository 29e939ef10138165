/*
 * Common base for the OnOffice errors; because it extends Error, catch blocks for Exception miss
 * it.
 */
package de.zendedex.app.base.backend

open class OnOfficeError(msg: String) : Error(msg)
