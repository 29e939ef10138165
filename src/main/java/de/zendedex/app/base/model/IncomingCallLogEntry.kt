/*
 * Builds an AgentsLogEntry for an incoming call with ActionKind.Telefonat and
 * AgentLogActionType.Eingehend. The single id is wrapped in a list, and the time defaults to now.
 */
package de.zendedex.app.base.model

import org.joda.time.DateTime

class IncomingCallLogEntry constructor(
        id: Int,
        dateTime: DateTime = DateTime.now(),
        note: String,
        kontaktId: Int?,
        duration: Int?)
    : AgentsLogEntry(dateTime, ActionKind.Telefonat, AgentLogActionType.Eingehend, listOf(id), null, kontaktId, note, duration = duration)
