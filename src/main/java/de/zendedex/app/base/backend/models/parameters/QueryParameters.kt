/*
 * Search parameters holding the input text, plus the searchparameter list only when one is given.
 */
package de.zendedex.app.base.backend.models.parameters

class QueryParameters(
    input: String,
    list: List<String>? = null
) : Parameter() {

    init {
        put("input", input)
        list?.let {
            put("searchparameter", it)
        }
    }
}
