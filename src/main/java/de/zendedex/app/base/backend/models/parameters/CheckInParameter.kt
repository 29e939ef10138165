/*
 * Check-in request for an appointment, with optional coordinates and a resolved address.
 */
package de.zendedex.app.base.backend.models.parameters

import org.joda.time.DateTime

class CheckInParameter(
	appointmentId: Int,
	dateTime: DateTime,
	latitude: Double? = null,
	longitude: Double? = null,
	resolvedAddress: Int? = null
): Parameter() {

	init {
		this.addNonNull("appointmentid", appointmentId)
		// Formatted with the shared pattern from CheckInParameterKt, so the text carries no zone
		// offset.
		this.addNonNull("effectivedate", customDateTimeFormat.print(dateTime))
		this.addNonNull("latitude", latitude)
		this.addNonNull("longitude", longitude)
		this.addNonNull("resolvedaddress", resolvedAddress)
	}

}
