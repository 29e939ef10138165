/*
 * Contract for survey elements: isOfType tests JSON data, and apply fills fields from it.
 */
package de.zendedex.app.base.model

import com.google.gson.JsonObject
import java.io.Serializable

interface SurveyElement : Serializable {

    var id: String
    var order: Int
    val label: String?
    var type: String

    fun apply(order: Int, data: JsonObject)
    fun isOfType(data: JsonObject): Boolean

}
