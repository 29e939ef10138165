/*
 * Requests basic settings by listing every value string of three enums under fixed keys.
 */
package de.zendedex.app.base.backend.models.parameters

import java.util.ArrayList

class BasicSettingsParameter: Parameter() {

	init {

		//Characteristics
		val ciValues = CharacteristicsCi.values()
		// values() yields declaration order, so this sends logo, color, color2, textcolorMail,
		// claim, and new constants are included automatically.
		val ciValuesString = ArrayList<Any?>(ciValues.size)
		for (ci in ciValues) {
			ciValuesString.add(ci.value)
		}
		this.addNonNull("characteristicsCi", ciValuesString)

		//Permissions
		val trackingValues = TimeTracking.values()
		val trackingValuesString = ArrayList<Any?>(trackingValues.size)
		for (tracking in trackingValues) {
			trackingValuesString.add(tracking.value)
		}
		// Despite its key, this list holds the TimeTracking values.
		this.addNonNull("permissions", trackingValuesString)

		//Team
		val teamValues = Team.values()
		val teamValuesString = ArrayList<Any?>(teamValues.size)
		for (team in teamValues) {
			teamValuesString.add(team.value)
		}
		this.addNonNull("team", teamValuesString)

	}

}
