/*
 * Wraps a SurveyElement as {"type": name, "value": fields}, the shape that
 * SurveyElementDeserializer reads back.
 */
package de.zendedex.app.base.model

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class SurveyElementSerializer : JsonSerializer<SurveyElement> {

    override fun serialize(src: SurveyElement?, typeOfSrc: Type?,
                           context: JsonSerializationContext?): JsonElement? {

        // The first matching is-check wins, and null or any other implementation yields null
        // output.
        val typeName = when (src) {
            is TextSurveyElement -> "text"
            is EmptySurveyElement -> "empty"
            is TopicHeaderSurveyElement -> "topic"
            is NumberSurveyElement -> "number"
            is YesNoSurveyElement -> "bool"
            is PhotoSurveyElement -> "photo"
            is SignatureSurveyElement -> "signature"
            is HeaderSurveyElement -> "header"
            is SelectSurveyElement -> "select"
            is SmartFreeTextSurveyElement -> "smartfreetext"
            else -> null
        } ?: return null

        return JsonObject().apply {
            addProperty("type", typeName)
            // A fresh Gson writes the element's backing fields by reflection, so a
            // SmartFreeTextSurveyElement becomes a value holding id, order, type and
            // smartfreetext.
            add("value", Gson().toJsonTree(src))
        }
    }
}
