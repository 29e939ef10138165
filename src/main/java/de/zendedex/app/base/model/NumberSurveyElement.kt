/*
 * Builds a numeric survey question from a JSON object: a caller can test the object with isOfType
 * and then fill a fresh instance with apply, which takes the element's position in the survey as
 * order and copies the question text and the range bounds. Value equality and hashing cover every
 * stored property, so two elements built from the same data and order compare equal.
 */
package de.zendedex.app.base.model

import com.google.gson.JsonObject

class NumberSurveyElement : SurveyElement {
    override var id: String = ""
    override var order: Int = 0
    override var type: String = ""
    override val label: String
        get() = question

    var question: String = ""
    var min: Int = 0
    var max: Int = 0
    var default: Int = 0
    var isScale: Boolean = false

    /**
     * Reads every field without checks, so it expects the keys that isOfType checks for. A missing
     * key makes JsonObject.get return null, and the conversion then throws. With order 3 the id
     * becomes number_3.
     */
    override fun apply(order: Int, data: JsonObject) {
        this.id = "number_$order"
        this.order = order
        this.type = data["type"].asString
        this.question = data["question"].asString
        this.min = data["rangeMin"].asInt
        this.max = data["rangeMax"].asInt
        this.default = data["rangeDefault"].asInt
        this.isScale = data.hasValue("type", "scale")
    }

    override fun isOfType(data: JsonObject): Boolean {
        return data.containsKeys("type", "question", "rangeMin", "rangeMax", "rangeDefault")
                && (data.hasValue("type", "integer") || data.hasValue("type", "scale"))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NumberSurveyElement

        if (id != other.id) return false
        if (order != other.order) return false
        if (type != other.type) return false
        if (question != other.question) return false
        if (min != other.min) return false
        if (max != other.max) return false
        if (default != other.default) return false
        if (isScale != other.isScale) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + order
        result = 31 * result + type.hashCode()
        result = 31 * result + question.hashCode()
        result = 31 * result + min
        result = 31 * result + max
        result = 31 * result + default
        result = 31 * result + isScale.hashCode()
        return result
    }
}
