/*
 * Section heading in a survey, read from JSON. Any object with a "topic" key qualifies, and apply
 * stores that topic as the title with an id derived from the position.
 */
package de.zendedex.app.base.model

import com.google.gson.JsonObject

class TopicHeaderSurveyElement : SurveyElement {
    override var order: Int = 0
    override var id: String = ""
    override var type: String = ""
    var title: String = ""
    /**
     * The label is empty; the heading text is held in title instead.
     */
    override val label: String
        get() = ""

    override fun apply(order: Int, data: JsonObject) {
        // An order of 4 gives the id "topic_header_4". type is never set here, so it stays "" and
        // equals compares that default.
        id = "topic_header_$order"
        this.order = order
        title = data["topic"].asString
    }

    override fun isOfType(data: JsonObject): Boolean {
        return data.containsKeys("topic")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TopicHeaderSurveyElement

        if (id != other.id) return false
        if (order != other.order) return false
        if (type != other.type) return false
        if (title != other.title) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + order
        result = 31 * result + type.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }
}
