/*
 * Yes/no survey question read from JSON. An entry qualifies when its type is "bool" and it carries
 * a question, and apply copies the question and derives the id from the position.
 */
package de.zendedex.app.base.model

import com.google.gson.JsonObject

class YesNoSurveyElement : SurveyElement {
    override var order: Int = 0
    override var id: String = ""
    /**
     * apply never overwrites this default, and "bool" is the only type that isOfType accepts.
     */
    override var type: String = "bool"
    var question: String = ""
    override val label: String
        get() = question

    /**
     * Assumes isOfType returned true. A missing "question" fails at asString. An order of 2 gives
     * id "yes_no_2".
     */
    override fun apply(order: Int, data: JsonObject) {
        id = "yes_no_$order"
        this.order = order
        question = data["question"].asString
    }

    override fun isOfType(data: JsonObject): Boolean {
        return data.containsKeys("type", "question") && (data.hasValue("type", "bool"))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as YesNoSurveyElement

        if (id != other.id) return false
        if (order != other.order) return false
        if (type != other.type) return false
        if (question != other.question) return false
        return true
    }

    /**
     * Hashes the same fields that equals compares, so equal elements hash equally.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + order
        result = 31 * result + type.hashCode()
        result = 31 * result + question.hashCode()
        return result
    }
}
