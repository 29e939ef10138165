/*
 * Describes a signature request in a survey. isOfType matches a type value of signature together
 * with a question key. apply sets the id from the order and copies the question, which also serves
 * as the label.
 */
package de.zendedex.app.base.model

import com.google.gson.JsonObject

class SignatureSurveyElement : SurveyElement {
    override var id: String = ""
    override var order: Int = 0
    /**
     * apply never changes this, so every instance keeps question as its type.
     */
    override var type: String = "question"
    override val label: String
        get() = question

    var question: String = ""

    override fun apply(order: Int, data: JsonObject) {
        this.id = "signature_$order"
        this.order = order
        // A missing question key makes JsonObject.get return null, and this line then throws.
        this.question = data["question"].asString
    }

    override fun isOfType(data: JsonObject): Boolean {
        return data.containsKeys("type", "question") && data.hasValue("type", "signature")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SignatureSurveyElement

        if (id != other.id) return false
        if (order != other.order) return false
        if (type != other.type) return false
        if (question != other.question) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + order
        result = 31 * result + type.hashCode()
        result = 31 * result + question.hashCode()
        return result
    }
}
