/*
 * A survey summary pairing a numeric id with its title.
 */
package de.zendedex.app.base.model

data class Survey(
        val id: Int,
        val title: String
)
