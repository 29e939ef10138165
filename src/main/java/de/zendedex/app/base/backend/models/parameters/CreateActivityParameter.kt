/*
 * Request to create an activity with an optional type, addresses and estate, plus a note.
 */
package de.zendedex.app.base.backend.models.parameters

class CreateActivityParameter(
	actionKind: String, actionType: String?, addressIds: List<Int>?, estateId: Int?, note: String
): Parameter() {

	init {
		this.addNonNull("actionkind", actionKind)
		this.addNonNull("actiontype", actionType)
		this.addNonNull("addressids", addressIds)
		this.addNonNull("estateid", estateId)
		this.addNonNull("note", note)
	}

}
