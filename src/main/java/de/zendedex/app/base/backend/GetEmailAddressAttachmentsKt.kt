/*
 * Public constant of 100, named as a list limit for address attachments.
 */
@file:JvmName("GetEmailAddressAttachmentsKt")

package de.zendedex.app.base.backend

const val EMAIL_ADDRESS_ATTACHMENTS_LIST_LIMIT = 100
