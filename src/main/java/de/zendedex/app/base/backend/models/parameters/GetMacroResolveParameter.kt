/*
 * Asks for macros in a text to be resolved, with an optional HTML flag and optional estate,
 * address, appointment and agent log ids as context.
 */
package de.zendedex.app.base.backend.models.parameters

class GetMacroResolveParameter(
    text: String,
    isHtml: Boolean? = null,
    estateIds: List<Int>? = null,
    addressIds: List<Int>? = null,
    appointmentIds: List<Int>? = null,
    agentLogIds: List<Int>? = null
) : Parameter() {
    init {
        addNonNull("text", text)
        addNonNull("ishtml", isHtml)
        addNonNull("estateids", estateIds)
        addNonNull("addressids", addressIds)
        addNonNull("appointmentids", appointmentIds)
        addNonNull("agentlogids", agentLogIds)
    }
}
