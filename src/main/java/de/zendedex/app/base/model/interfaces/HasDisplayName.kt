/*
 * Contract for types that expose a read-only display name string.
 */
package de.zendedex.app.base.model.interfaces

interface HasDisplayName {
    val displayName: String
}
