/*
 * Asks whether a user may perform an action on the given records of a module.
 */
package de.zendedex.app.base.backend.models.parameters

import de.zendedex.app.base.backend.CheckUserRecordModules
import de.zendedex.app.base.backend.CheckUserRecordTypes

class CheckUserRecordRightsParameter(
	action: CheckUserRecordTypes,
    module: CheckUserRecordModules,
    userId: Int,
    recordIds: List<String>
): Parameter() {

	init {
		// The enums' title strings are sent, not their constant names.
		this.addNonNull("action", action.title)
		this.addNonNull("module", module.title)
		this.addNonNull("userid", userId)
		this.addNonNull("recordIds", recordIds)
	}

}
