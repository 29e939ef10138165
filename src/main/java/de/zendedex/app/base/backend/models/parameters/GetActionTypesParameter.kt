package de.zendedex.app.base.backend.models.parameters

/**
 * @param lang Used language
 */
class GetActionTypesParameter(lang: String) : Parameter() {
    /**
     * lang is put as given, and no default language is applied.
     */
    init {
        put("lang", lang)
    }
}
