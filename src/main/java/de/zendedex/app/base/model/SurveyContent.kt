/*
 * Holds a survey's content as an ordered list of pages.
 */
package de.zendedex.app.base.model

data class SurveyContent(
        val pages: List<SurveyPage>
)
