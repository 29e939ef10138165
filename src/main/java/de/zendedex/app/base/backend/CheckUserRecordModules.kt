/*
 * Lists the modules a record rights check can target. Each constant carries a title string, whose
 * spelling can differ from its name: SEARCH_CRITERIA, for example, is "searchCriteria".
 */
package de.zendedex.app.base.backend

enum class CheckUserRecordModules(val title: String) {
    FOLDER("folder"),
    AGENTS_LOG("agents_log"),
    CALENDAR("calendar"),
    ADDRESS("address"),
    ESTATE("estate"),
    TASK("task"),
    PROJECT("project"),
    STATISTIC("statistic"),
    SEARCH_CRITERIA("searchCriteria"),
    FILE("file"),
    EMAIL_DRAFT("emailDraft"),
    OBJECT_TRACKING("objecttracking"),
    SMARTSITE2ROOT("smartsite2Root"),
    PDF_FORMS("pdfForms"),
    AGENTS_LOG_MAIL("agentslogMail")
}
