/*
 * Declares an empty class with no properties or members.
 */
package de.zendedex.app.base.backend.models

class LogoutResponse
