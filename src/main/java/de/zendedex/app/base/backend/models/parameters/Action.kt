/*
 * Parameter pairing an action verb with its new value; phone additions nest it.
 */
package de.zendedex.app.base.backend.models.parameters

class Action(action: String, newvalue: String): Parameter() {

	init {
		this.addNonNull("action", action)
		this.addNonNull("newvalue", newvalue)
	}

}
