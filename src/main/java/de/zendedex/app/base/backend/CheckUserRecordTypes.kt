/*
 * Rights a record check can ask about, each with a lowercase title.
 */
package de.zendedex.app.base.backend

enum class CheckUserRecordTypes(val title: String) {
    READ("read"),
    DELETE("delete"),
    MODIFY("modify"),
    CREATE("create")
}
