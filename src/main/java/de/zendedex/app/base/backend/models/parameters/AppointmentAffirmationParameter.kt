/*
 * Request parameter holding just a calendarId for an appointment affirmation.
 */
package de.zendedex.app.base.backend.models.parameters

class AppointmentAffirmationParameter(calendarId: Int): Parameter() {

	init {
		this.addNonNull("calendarId", calendarId)
	}

}
