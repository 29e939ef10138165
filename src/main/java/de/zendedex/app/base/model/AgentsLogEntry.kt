/*
 * Describes one agent log entry: a required time plus an optional kind, action type, addresses,
 * estate, supervisor, note, appointment and duration, all defaulting to null.
 */
package de.zendedex.app.base.model

import org.joda.time.DateTime

open class AgentsLogEntry(
        val dateTime: DateTime,
        val actionKind: ActionKind? = null,
        val actionType: AgentLogActionType? = null,
        val addressIds: List<Int>? = null,
        val estateId: Int? = null,
        val supervisor: Int? = null,
        val note: String? = null,
        val appointmentId: Int? = null,
        val duration: Int? = null
)
