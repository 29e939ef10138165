/*
 * Enum of four phone number categories: generic, business, private and mobile.
 */
package de.zendedex.app.base.backend.models.parameters

enum class Type {
    PHONE, PHONE_BUSINESS, PHONE_PRIVATE, MOBILE
}
