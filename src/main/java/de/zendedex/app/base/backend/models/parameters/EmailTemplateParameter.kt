/*
 * Describes an email template query by type, listability flag, optional template ids and optional
 * category.
 */
package de.zendedex.app.base.backend.models.parameters

class EmailTemplateParameter(
    type: String,
    onlyListable: Boolean,
    ids: List<String>?,
    category: String?,
) : Parameter() {
    init {
        addNonNull("type", type)
        addNonNull("list", onlyListable)
        // A null id list and an empty one both leave out mailtemplateids entirely.
        if (ids?.isNotEmpty() == true) {
            addNonNull(
                "mailtemplateids",
                ids,
            )
        }
        addNonNull("category", category)
    }
}
