/*
 * Error-log upload parameters holding the appfeedback flag, the content, a comment and a version
 * string, each stored unchanged.
 */
package de.zendedex.app.base.backend.models.parameters

class SendErrorLogParameter(
    appFeedback: Boolean,
    content: String,
    comment: String,
    version: String
) : Parameter() {

    init {
        put("appfeedback", appFeedback)
        put("content", content)
        put("comment", comment)
        put("version", version)
    }
}
