/*
 * Turns a JSON wrapper of the form {type, value} into the matching SurveyElement subclass, reading
 * the shape SurveyElementSerializer writes.
 */
package de.zendedex.app.base.model

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class SurveyElementDeserializer : JsonDeserializer<SurveyElement> {
    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext?): SurveyElement? {

        // Null input, a missing type key or an unknown type name all give null rather than an
        // error.
        val jsonObject = json?.asJsonObject ?: return null
        val typeName = jsonObject["type"]?.asString ?: return null
        val realKlass = when (typeName) {
            "text" -> TextSurveyElement::class.java
            "empty" -> EmptySurveyElement::class.java
            "photo" -> PhotoSurveyElement::class.java
            "header" -> HeaderSurveyElement::class.java
            "select" -> SelectSurveyElement::class.java
            "signature" -> SignatureSurveyElement::class.java
            "number" -> NumberSurveyElement::class.java
            "topic" -> TopicHeaderSurveyElement::class.java
            "bool" -> YesNoSurveyElement::class.java
            "smartfreetext" -> SmartFreeTextSurveyElement::class.java
            else -> null
        } ?: return null

        // Only the value member is read, by reflection through a fresh Gson, so apply is not
        // called on the result.
        return Gson().fromJson(jsonObject.get("value"), realKlass)
    }

}
