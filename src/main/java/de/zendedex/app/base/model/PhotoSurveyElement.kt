/*
 * Describes a photo step in a survey that is matched by a type value of photo and identified only
 * by its position.
 */
package de.zendedex.app.base.model

import com.google.gson.JsonObject

class PhotoSurveyElement : SurveyElement {
    override var id: String = ""
    override var order: Int = 0
    override var type: String = "photo"
    /**
     * Returns the id, so order 2 labels the element photo_2.
     */
    override val label: String
        get() = id

    /**
     * Only order is used here. The data is ignored, and type keeps its fixed value of photo.
     */
    override fun apply(order: Int, data: JsonObject) {
        this.id = "photo_$order"
        this.order = order
    }

    override fun isOfType(data: JsonObject): Boolean {
        return data.containsKeys("type") && data.hasValue("type", "photo")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PhotoSurveyElement

        if (id != other.id) return false
        if (order != other.order) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + order
        result = 31 * result + type.hashCode()
        return result
    }
}
