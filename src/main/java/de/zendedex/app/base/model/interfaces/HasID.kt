/*
 * Contract for types that expose a read-only integer ID.
 */
package de.zendedex.app.base.model.interfaces

interface HasID {
    val ID: Int
}
