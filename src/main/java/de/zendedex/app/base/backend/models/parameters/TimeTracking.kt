/*
 * Enum with one constant, which carries a slash-separated settings path as its value.
 */
package de.zendedex.app.base.backend.models.parameters

enum class TimeTracking(val value: String) {
    TIME_TRACKING("/onOfficeApp/timetracking/enabled")
}
