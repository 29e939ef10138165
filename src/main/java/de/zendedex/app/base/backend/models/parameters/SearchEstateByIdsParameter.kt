/*
 * Builds an estate search that returns the listed fields for up to 999 results; given ids, it adds
 * a filter that nests as filter → Id → one entry with op "in" and val holding the ids.
 */
package de.zendedex.app.base.backend.models.parameters

class SearchEstateByIdsParameter(list: List<Int>? = null) : Parameter() {

    init {
        put(
            "data", arrayOf(
                "Id",
                "kaufpreis",
                "lage",
                "objektnr_extern",
                "objekttitel",
                "strasse",
                "hausnummer",
                "plz",
                "ort",
                "land"
            )
        )
        put("listlimit", 999)

        // Without a list no filter key is put, so the request carries no id restriction.
        list?.let {
            put("filter", Filter(it))
        }
    }

    /**
     * Filter and FilterEntry are maps as well, so their keys become JSON members.
     */
    class Filter(ids: List<Int>) : Parameter() {

        init {
            put("Id", listOf(FilterEntry(ids)))
        }
    }

    class FilterEntry(ids: List<Int>) : Parameter() {

        init {
            put("op", "in")
            put("val", ids)
        }
    }
}
