/*
 * Pairs an id with a label; JSON keys match the property names.
 */
package de.zendedex.app.base.backend.models

data class PermittedValue(
    val id: String,
    val label: String
)
