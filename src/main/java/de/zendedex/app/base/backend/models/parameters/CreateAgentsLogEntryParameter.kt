/*
 * Flattens an AgentsLogEntry into the request keys for a new log entry.
 */
package de.zendedex.app.base.backend.models.parameters

import de.zendedex.app.base.model.AgentsLogEntry

class CreateAgentsLogEntryParameter(logEntry: AgentsLogEntry): Parameter() {

	init {
		// A missing kind or type yields null here instead of throwing.
		this.addNonNull("actionkind", logEntry.actionKind?.value)
		this.addNonNull("actiontype", logEntry.actionType?.value)
		this.addNonNull("addressids", logEntry.addressIds)
		this.addNonNull("datetime", dateToString(logEntry.dateTime))
		this.addNonNull("estateid", logEntry.estateId)
		// The entry's supervisor is sent as the userid.
		this.addNonNull("userid", logEntry.supervisor)
		this.addNonNull("note", logEntry.note)
		this.addNonNull("appointmentId", logEntry.appointmentId)
		this.addNonNull("duration", logEntry.duration)
	}

}
