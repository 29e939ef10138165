/*
 * Adds one phone number, nested as an add Action, under the key for its Type.
 */
package de.zendedex.app.base.backend.models.parameters

class AddPhoneNumberToAddressParameter(type: Type, phone: String) : Parameter() {

	init {
		// There is no else branch, so every Type constant needs a key here.
		val phoneString = when(type){
			Type.PHONE -> "phone"
			Type.PHONE_BUSINESS -> "phone_business"
			Type.PHONE_PRIVATE -> "phone_private"
			Type.MOBILE -> "mobile"
		}

		this.addNonNull(phoneString, Action("add", phone))
	}

}
