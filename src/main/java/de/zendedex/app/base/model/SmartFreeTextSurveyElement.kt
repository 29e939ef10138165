/*
 * A survey element holding one free-text value. It is built from a JSON object by apply and
 * compared by value.
 */
package de.zendedex.app.base.model

import com.google.gson.JsonObject

class SmartFreeTextSurveyElement : SurveyElement {

    override var id: String = ""
    override var order: Int = 0
    override val label: String?
        get() = null
    override var type: String = "smartfreetext"
    var smartfreetext: String = ""

    /**
     * Expects the smartfreetext key to be present, which isOfType checks. For example, order 3
     * yields the id smartfreetext_3.
     */
    override fun apply(order: Int, data: JsonObject) {
        this.id = "smartfreetext_$order"
        this.order = order
        this.smartfreetext = data["smartfreetext"].asString
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so a subclass instance never compares equal.
        if (other?.javaClass != SmartFreeTextSurveyElement::class.java) return false

        other as SmartFreeTextSurveyElement

        if (id != other.id) return false
        if (order != other.order) return false
        if (type != other.type) return false
        if (smartfreetext != other.smartfreetext) return false

        return true
    }

    /**
     * Combines the same four fields that equals compares, so equal objects get equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + order
        result = 31 * result + type.hashCode()
        result = 31 * result + smartfreetext.hashCode()
        return result
    }

    override fun isOfType(data: JsonObject): Boolean {
        return data.containsKeys("smartfreetext")
    }

}
