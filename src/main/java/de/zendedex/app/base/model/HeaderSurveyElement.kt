/*
 * Models a page-topic header in a survey. isOfType accepts a JSON object when
 * containsKeys("pagetopic") holds on it, and apply then fills id, order and title from that
 * object. Equality and hashing compare id, order, type and title. The label is always empty.
 */
package de.zendedex.app.base.model

import com.google.gson.JsonObject

class HeaderSurveyElement : SurveyElement {

    var title = ""
    override var id = ""
    override var order = 0
    override var type = "pagetopic"

    override val label: String
        get() = ""

    override fun isOfType(data: JsonObject): Boolean = data.containsKeys("pagetopic")

    override fun apply(order: Int, data: JsonObject) {
        // The id comes from the order, so order 3 gives "page_topic_3".
        id = "page_topic_$order"
        this.order = order
        // This needs a "pagetopic" value that Gson can read as a string, so callers should check
        // isOfType first.
        title = data.get("pagetopic").asString
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }

        other as HeaderSurveyElement

        if (id != other.id) {
            return false
        }
        if (order != other.order) {
            return false
        }
        if (type != other.type) {
            return false
        }
        if (title != other.title) {
            return false
        }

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
