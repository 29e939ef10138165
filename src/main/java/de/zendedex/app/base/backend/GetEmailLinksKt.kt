/*
 * Normalises a message id to exactly one pair of angle brackets. A null id yields an empty string.
 */
@file:JvmName("GetEmailLinksKt")

package de.zendedex.app.base.backend

fun String?.formatMailMessageId(): String {
    this ?: return ""

    return "<" + this.replace("<", "").replace(">", "") + ">"
}
