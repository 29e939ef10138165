/*
 * Free-text survey question built from a JSON object. isOfType checks whether an entry describes a
 * single-line or multi-line text question, and apply then fills the id, order, type, question and
 * multiLine flag from it. The label is the question itself, and equality compares every field that
 * apply fills.
 */
package de.zendedex.app.base.model

import com.google.gson.JsonObject

class TextSurveyElement : SurveyElement {
    override var order: Int = 0
    override var id: String = ""
    override var type: String = ""
    var question: String = ""
    var multiLine: Boolean = false
    override val label: String
        get() = question

    /**
     * Assumes isOfType returned true. Without "type" or "question", the asString calls fail.
     * Example: order 3 with type "textmultiline" gives id "text_3" and multiLine true.
     */
    override fun apply(order: Int, data: JsonObject) {
        id = "text_$order"
        this.order = order
        type = data["type"].asString
        question = data["question"].asString
        multiLine = data.hasValue("type", "textmultiline")
    }

    override fun isOfType(data: JsonObject): Boolean {
        // Both keys must be present and type must be one of the two text variants, so an entry
        // with type "bool" is rejected here.
        return data.containsKeys("type", "question") && (data.hasValue(
                "type",
                "textsingleline"
            ) || data.hasValue("type", "textmultiline"))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TextSurveyElement

        if (id != other.id) return false
        if (order != other.order) return false
        if (type != other.type) return false
        if (question != other.question) return false
        if (multiLine != other.multiLine) return false
        return true
    }

    /**
     * Hashes the same fields that equals compares, so equal elements get equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + order
        result = 31 * result + type.hashCode()
        result = 31 * result + question.hashCode()
        result = 31 * result + multiLine.hashCode()
        return result
    }
}
