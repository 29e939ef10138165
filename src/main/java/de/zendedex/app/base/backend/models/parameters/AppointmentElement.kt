/*
 * Plain map for one appointment element; type and value are always set, and label only when
 * non-null.
 */
package de.zendedex.app.base.backend.models.parameters

class AppointmentElement(type: String, label: String?, value: Any): HashMap<String, Any>() {

	init {
		this["type"] = type
		if (label != null) {
			this["label"] = label
		}
		this["value"] = value
	}

}
