/*
 * Lists check-in states, including unknown and checked in on another appointment.
 */
package de.zendedex.app.base.model

enum class CheckedInState {
    UNKNOWN,
    CHECKED_IN,
    CHECKED_OUT,
    CHECKED_IN_ON_OTHER_APPOINTMENT
}
