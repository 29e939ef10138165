/*
 * Lists the kinds of location, each paired with the string value stored for it.
 */
package de.zendedex.app.base.model

enum class LocationType(val value: String) {
    ESTATE("Immobilie"),
    USER("User"),
    GROUP("Gruppe"),
    MANDANT("Mandant"),
    OTHER("Sonstige"),
    ADDRESS("Addresse"),
    CUSTOM_VIDEO_URL("CustomVideoUrl"),
    USER_MEETING_URL("UserMeetingUrl"),
    NOT_SPECIFIED("Keine Angabe")
}
