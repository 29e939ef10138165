package de.zendedex.app.base.model

import com.google.gson.JsonObject

/**
 * A survey slot with no content; never matched from source data (not in SURVEY_ELEMENTS).
 */
data class EmptySurveyElement(
    override var id: String = "",
    override var order: Int = 0,
    override var type: String = "empty"
) : SurveyElement {
    override val label: String?
        get() = null

    override fun apply(order: Int, data: JsonObject) {
        this.id = "empty_$order"
        this.order = order
    }

    override fun isOfType(data: JsonObject): Boolean = false
}
