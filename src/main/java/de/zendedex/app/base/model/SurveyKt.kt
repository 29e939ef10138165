@file:JvmName("SurveyKt")

package de.zendedex.app.base.model

import com.google.gson.JsonObject

val SURVEY_ELEMENTS = listOf(
        SmartFreeTextSurveyElement::class.java,
        SignatureSurveyElement::class.java,
        TextSurveyElement::class.java,
        YesNoSurveyElement::class.java,
        PhotoSurveyElement::class.java,
        SelectSurveyElement::class.java,
        NumberSurveyElement::class.java,
        TopicHeaderSurveyElement::class.java,
        HeaderSurveyElement::class.java
)

/**
 * True when the object has at least as many entries as keys given and ALL keys are present. For
 * example, ("a","b") on {"a":1,"c":2} gives false.
 */
internal fun JsonObject.containsKeys(vararg data: String) = this.size() >= data.size && data.all { this.has(it) }
/**
 * Gives false when the key is absent.
 */
internal fun JsonObject.hasValue(key: String, value: String) = this.has(key) && (this.get(key).asString == value)
