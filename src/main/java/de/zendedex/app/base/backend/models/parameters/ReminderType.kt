/*
 * Reminder channels, each carrying the lowercase id string used for it.
 */
package de.zendedex.app.base.backend.models.parameters

enum class ReminderType(val id: String) {
    SMS("sms"),
    EMAIL("email"),
    POPUP("popup")
}
