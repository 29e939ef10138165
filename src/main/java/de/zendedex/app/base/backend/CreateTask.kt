/*
 * Builds one create action on the task resource from optional task fields such as deadline,
 * priority, type, status, stand, assignee, start date and done flag, plus the related address,
 * estate and project ids. Every constructor value except context defaults to null. Those values
 * are handed to the task parameter positionally, in declaration order, when action is read.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.VoidList
import de.zendedex.app.base.backend.models.parameters.CreateTaskParameter

import org.joda.time.DateTime

const val TASK_TYPE_ID_TELEPHONE = 163

class CreateTask(
    val deadline: DateTime? = null,
    val priority: Int? = null,
    val task: String? = null,
    val responsibility: String? = null, // Verantwortlichkeit
    val type: Int? = null, // Aufgabentyp
    val status: Int? = null, // Status der Aufgabe
    val stand: Int? = null, // Erledigungsart
    val subject: String? = null, // Kurzbeschreibung der Aufgabe
    val bearbeiter: String? = null, // Bearbeiter
    val startsAt: DateTime? = null, // Datum Start
    val done: Boolean? = null, // Erledigt oder nicht
    val relatedAddressId: Int? = null,
    val relatedEstateId: Int? = null,
    val relatedProjectIds: Int? = null,
    val responsibilityByGroup: Boolean? = null,
    context: Context
) : GenericBackendRequest<Int, VoidList>(Int::class.java, VoidList::class.java, context) {

    override val action: List<MultiAction> get() {
        // Every argument here is positional, so the order must match the parameter constructor
        // exactly. Reordering either list would silently swap values of the same type, for example
        // priority with type or status, or the related address id with the related estate id.
        val parameter = CreateTaskParameter(
            deadline,
            priority,
            task,
            responsibility,
            type,
            status,
            stand,
            subject,
            bearbeiter,
            startsAt,
            done,
            relatedAddressId,
            relatedEstateId,
            relatedProjectIds,
            responsibilityByGroup
        )

        return listOf(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:create", resourceType = "task", parameters = parameter))
    }
}
