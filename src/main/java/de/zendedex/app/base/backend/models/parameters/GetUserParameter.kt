/*
 * Requests a single user record with name and mail-mode fields, sorted descending and limited to
 * one entry.
 */
package de.zendedex.app.base.backend.models.parameters

class GetUserParameter : Parameter() {
    init {
        this["data"] = arrayOf(
            "Name",
            "Vorname",
            "Nachname",
            "Emailname",
            "mailMode"
        )
        this["sortby"] = Sorting("DESC")
        this["listLimit"] = 1
    }
}
