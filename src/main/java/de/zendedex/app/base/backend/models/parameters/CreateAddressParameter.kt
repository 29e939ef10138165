/*
 * Request to create an address record; first and last name are required, and every other field is
 * optional and defaults to null.
 */
package de.zendedex.app.base.backend.models.parameters

class CreateAddressParameter(
	name: String, surname: String, email: String?, phone: String?,
    benutzer: String? = null, anrede: String? = null, titel: String? = null, zusatz1: String? = null, artDaten: List<String>? = null, herkunftKontakt: List<String>? = null, strasse: String? = null, plz: String? = null, ort: String? = null, land: String? = null, spracheKontakt: String? = null
): Parameter() {

	init {
		// The name argument goes to Vorname and surname to Name; both use add rather than the
		// addNonNull used for every other field here.
		this.add("Vorname", name)
		this.add("Name", surname)

		// Keys are case-sensitive: email and phone are lowercase, and the remaining keys are
		// capitalized.
		this.addNonNull("email", email)
		this.addNonNull("phone", phone)
		this.addNonNull("Benutzer", benutzer)
		this.addNonNull("Anrede", anrede)
		this.addNonNull("Titel", titel)
		this.addNonNull("Zusatz1", zusatz1)
		this.addNonNull("ArtDaten", artDaten)
		this.addNonNull("HerkunftKontakt", herkunftKontakt)
		this.addNonNull("Strasse", strasse)
		this.addNonNull("Plz", plz)
		this.addNonNull("Ort", ort)
		this.addNonNull("Land", land)
		this.addNonNull("SpracheKontakt", spracheKontakt)
	}

}
