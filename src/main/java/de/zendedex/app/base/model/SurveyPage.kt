/*
 * One survey page of elements.
 */
package de.zendedex.app.base.model

import java.io.Serializable

data class SurveyPage(
        val content: List<SurveyElement>
) : Serializable {

    /**
     * The title of the first header element, or null if there is none.
     */
    val title
        get() = content.filterIsInstance<HeaderSurveyElement>().firstOrNull()?.title
}
