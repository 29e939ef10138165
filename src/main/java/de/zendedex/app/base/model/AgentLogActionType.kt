/*
 * Enumerates the kinds of agent log action, each paired with a fixed German text in value.
 */
package de.zendedex.app.base.model

enum class AgentLogActionType(val value: String) {
    NachrichtAufAB("Nachricht auf AB"),
    Eingehend("eingehend"),
    Ausgehend("ausgehend"),
    KundeHatAngerufen("Kunde hat angerufen"),
    AktiverTelefonKontakt("Aktiver Telefon-Kontakt- Anruf durch uns"),
    Eingang("Eingang"),
    Ausgang("Ausgang"),
    Rueckruf("Rueckruf")
}
