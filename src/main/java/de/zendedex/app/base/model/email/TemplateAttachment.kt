/*
 * Immutable attachment record whose ids, templateid, title, type and identifier are strings.
 */
package de.zendedex.app.base.model.email

data class TemplateAttachment(
    val id: String,
    val templateid: String,
    val filetitle: String,
    val type: String,
    val identifier: String
)
