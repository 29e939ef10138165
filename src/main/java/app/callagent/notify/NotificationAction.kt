/*
 * Kinds of call notification buttons; each travels by name as an intent extra.
 */
package app.callagent.notify

enum class NotificationAction {
    DISMISS, RECALL, NOTE,SAVE_IN_CONTACTS, CANCEL
}
