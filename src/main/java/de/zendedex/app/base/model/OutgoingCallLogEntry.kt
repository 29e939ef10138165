/*
 * Logs an outgoing phone call for one id as an agent log entry, stamped with the current time
 * unless a time is given.
 */
package de.zendedex.app.base.model

import org.joda.time.DateTime

class OutgoingCallLogEntry(
	idToLogFor: Int,
	dateTime: DateTime = DateTime.now(),
	note: String,
	relatedAddress: Int?,
	duration: Int?
) : AgentsLogEntry(
	dateTime,
	ActionKind.Telefonat,
	AgentLogActionType.Ausgehend,
	listOf(idToLogFor),
	null,
	relatedAddress,
	note,
	duration = duration
)
