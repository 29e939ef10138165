/*
 * Characteristic keys whose value string is what BasicSettingsParameter sends.
 */
package de.zendedex.app.base.backend.models.parameters

enum class CharacteristicsCi(val value: String) {
	LOGO("logo"),
	COLOR("color"),
	COLOR2("color2"),
	TEXT_COLOR_MAIL("textcolorMail"),
	CLAIM("claim");
}
