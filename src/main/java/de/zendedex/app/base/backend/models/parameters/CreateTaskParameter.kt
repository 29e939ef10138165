/*
 * Builds the task creation request. The task fields go into a nested "data" entry built by
 * CreateTaskDataParameter. Links to an address, estate or project and the group responsibility
 * flag sit at the top level beside it.
 */
package de.zendedex.app.base.backend.models.parameters

import org.joda.time.DateTime

class CreateTaskParameter(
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

    done: Boolean? = null,
    relatedAddressId: Int? = null,
    relatedEstateId: Int? = null,
    relatedProjectId: Int? = null,
    responsibilityByGroup: Boolean? = null
) : Parameter() {
    init {
        // The nested parameter is put as a whole object, so CreateTaskDataParameter's own key
        // mapping decides the field names inside data.
        put(
            "data",
            CreateTaskDataParameter(
                deadline = deadline,
                prio = prio,
                task = task,
                responsibility = responsibility,
                type = type,
                status = status,
                state = state,
                subject = subject,
                editor = editor,
                startDate = startDate,
                done = done
            )
        )
        addNonNull("relatedAddressId", relatedAddressId)
        addNonNull("relatedEstateId", relatedEstateId)
        // The single project id is stored under the plural key relatedProjectIds.
        addNonNull("relatedProjectIds", relatedProjectId)
        // sent as an integer flag
        put("responsibilityByGroup", if (responsibilityByGroup == true) 1 else 0)
    }
}
