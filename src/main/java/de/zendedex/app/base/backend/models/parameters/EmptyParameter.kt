/*
 * A parameter object that adds no entries of its own.
 */
package de.zendedex.app.base.backend.models.parameters

class EmptyParameter() : Parameter()
