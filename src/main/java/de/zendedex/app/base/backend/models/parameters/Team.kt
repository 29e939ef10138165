/*
 * Enum with one constant, which carries the string value "about".
 */
package de.zendedex.app.base.backend.models.parameters

enum class Team(val value: String) {
    ABOUT("about")
}
