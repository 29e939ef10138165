/*
 * Requests the field configuration for the given modules, optionally limited to a field list and a
 * language. labels defaults to true and showOnlyInactive defaults to false.
 */
package de.zendedex.app.base.backend.models.parameters

class GetFieldConfigurationParameter(
    labels: Boolean = true,
    modules: List<String>,
    language: String? = null,
    fieldList: List<String>? = null,
    showOnlyInactive: Boolean? = false
) : Parameter() {
    init {
        addNonNull("labels", labels)
        addNonNull("language", language)
        addNonNull("fieldList", fieldList)
        addNonNull("modules", modules)
        addNonNull("showOnlyInactive", showOnlyInactive)
    }
}
