/*
 * Public constant of 100, named as a list limit for estate attachments.
 */
@file:JvmName("GetEmailEstateAttachmentsKt")

package de.zendedex.app.base.backend

const val ESTATE_ATTACHMENT_LIST_LIMIT = 100
