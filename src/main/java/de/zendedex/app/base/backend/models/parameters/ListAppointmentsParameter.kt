package de.zendedex.app.base.backend.models.parameters

import org.joda.time.DateTime

/**
 * Both dates pass through listAppointmentsDateTimeFormat. showCancelled defaults to true,
 * allUsers to false, and users and groups to null.
 */
class ListAppointmentsParameter(
    dateStart: DateTime,
    dateEnd: DateTime,
    showCancelled: Boolean? = true,
    users: List<Int>? = null,
    groups: List<Int>? = null,
    allUsers: Boolean? = false
) : Parameter() {
    init {
        addNonNull("datestart", listAppointmentsDateTimeFormat.print(dateStart))
        addNonNull("dateend", listAppointmentsDateTimeFormat.print(dateEnd))
        addNonNull("showcancelled", showCancelled)
        addNonNull("users", users)
        addNonNull("groups", groups)
        addNonNull("allusers", allUsers)
    }
}
