/*
 * Builds the task field set for task creation, mapping each optional argument to a German backend
 * field name. Every argument defaults to null, so a caller names only the fields it wants to set,
 * and each one goes through addNonNull.
 */
package de.zendedex.app.base.backend.models.parameters

import org.joda.time.DateTime

class CreateTaskDataParameter(
    deadline: DateTime? = null,
    prio: Int? = null,
    task: String? = null,
    responsibility: String? = null,

    type: Int? = null,
    status: Int? = null,
    state: Int? = null,
    subject: String? = null,
    editor: String? = null,

    startDate: DateTime? = null,

    done: Boolean? = null
) : Parameter() {
    init {
        addNonNull("Betreff", subject)
        addNonNull("Aufgabe", task)
        // Deadline and Beginnt_am are handed over as DateTime objects, while Data formats its
        // dates into strings first.
        addNonNull("Deadline", deadline)
        addNonNull("Prio", prio)
        addNonNull("Verantwortung", responsibility)
        addNonNull("Art", type)
        addNonNull("Status", status)
        addNonNull("Stand", state)
        addNonNull("Bearbeiter", editor)
        addNonNull("Beginnt_am", startDate)
        addNonNull("erledigt", done)
    }
}
