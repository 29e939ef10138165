/*
 * Builds a single-choice or multiple-choice survey question from a JSON object. isOfType accepts
 * the singleselect and multiselect types when the question and values keys are present. apply then
 * copies the raw type, the question and the list of choices, and derives the multi-select flag
 * from the type. Equality and hashing use all six stored properties.
 */
package de.zendedex.app.base.model

import com.google.gson.JsonObject

class SelectSurveyElement : SurveyElement {
    override var id: String = ""
    override var order: Int = 0
    override var type: String = ""
    override val label: String
        get() = question

    var question: String = ""
    var values: List<String> = emptyList()
    var isMultiSelect: Boolean = false

    /**
     * Assumes the keys that isOfType checks for are present. With order 1 the id is select_1.
     */
    override fun apply(order: Int, data: JsonObject) {
        this.id = "select_$order"
        this.type = data["type"].asString
        this.order = order
        this.isMultiSelect = data.hasValue("type", "multiselect")
        this.question = data["question"].asString
        // Each array element must be a JSON primitive for asString to work, and the choices keep
        // their order from the array.
        this.values = data["values"].asJsonArray.map { it.asString }
    }

    override fun isOfType(data: JsonObject): Boolean {
        return data.containsKeys("type", "question", "values") && (data.hasValue("type", "singleselect")|| data.hasValue("type", "multiselect"))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SelectSurveyElement

        if (id != other.id) return false
        if (order != other.order) return false
        if (type != other.type) return false
        if (isMultiSelect != other.isMultiSelect) return false
        if (question != other.question) return false
        if (values != other.values) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + order
        result = 31 * result + type.hashCode()
        result = 31 * result + isMultiSelect.hashCode()
        result = 31 * result + question.hashCode()
        result = 31 * result + values.hashCode()
        return result
    }
}
