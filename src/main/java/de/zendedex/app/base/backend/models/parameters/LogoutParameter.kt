/*
 * Parameter map for logout that adds no keys of its own, so it serializes empty.
 */
package de.zendedex.app.base.backend.models.parameters

class LogoutParameter : Parameter()
