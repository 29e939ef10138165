/*
 * A full survey record with flags for required address, property and appointment data, plus its
 * page content.
 */
package de.zendedex.app.base.model

data class SurveyDetail(
        var id: Int,
        val title: String,
        val transferred: Boolean,
        val pdftype: String,
        val needsAddress: Boolean,
        val needsProperty: Boolean,
        val needsAppointment: Boolean,
        val content: SurveyContent
) {

    /**
     * Recomputed on each access and kept in page order.
     */
    val signatureElements
        get() = this.content.pages.asSequence().map { it.content }
                .flatten()
                .filterIsInstance<SignatureSurveyElement>()
                .toList()
}
