package de.zendedex.app.base.model

/**
 * Kind of an agents-log entry; value is the text sent as "actionkind".
 */
enum class ActionKind(val value: String) {
    Telefonat("Telefonat")
}
