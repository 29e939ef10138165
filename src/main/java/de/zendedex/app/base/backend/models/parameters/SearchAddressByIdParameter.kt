/*
 * Builds an address lookup by record ids that names the fields to return under data, caps results
 * with listlimit and passes the ids under recordids.
 */
package de.zendedex.app.base.backend.models.parameters

class SearchAddressByIdParameter(
    ids: List<Int>
) : Parameter() {

    init {
        put("data", arrayOf(
            "Briefanrede",
            "Email",
            "Land",
            "Name",
            "Ort",
            "Plz",
            "Strasse",
            "Vorname",
            "AGB_akzeptiert",
            "imageUrl",
            "Anrede",
            "KdNr",
            "Telefon1",
            "Telefax1",
            "Zusatz1",
            "Anrede-Titel",
            "Zusatz1",
            "Zusatz2",
            "Titel",
            "Homepage",
            "phone",
            "mobile",
            "fax",
            "email",
            "defaultphone",
            "defaultfax",
            "defaultemail"
        ))
        // listlimit is fixed at 999 however many ids are passed.
        put("listlimit", 999)
        put("recordids", ids)
    }
}
