/*
 * Wraps a freshly built BasicSettingsParameter under the basicData key.
 */
package de.zendedex.app.base.backend.models.parameters

class BasicSettingsDataParameter: Parameter() {

	init {
		this.addNonNull("basicData", BasicSettingsParameter())
	}

}
