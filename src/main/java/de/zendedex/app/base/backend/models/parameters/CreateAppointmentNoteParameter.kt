/*
 * Request adding a comment to an existing appointment, optionally tagged with feature ids.
 */
package de.zendedex.app.base.backend.models.parameters

class CreateAppointmentNoteParameter(
	relatedAppointmentId: Int,
	comment: String,
	featureIds: List<String>?
): Parameter() {

	init {
		this.addNonNull("relatedAppointmentId", relatedAppointmentId)
		this.addNonNull("comment", comment)
		this.addNonNull("featureIds", featureIds)
	}

}
