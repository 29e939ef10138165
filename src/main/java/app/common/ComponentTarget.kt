/*
 * Pairs an Android package name with a receiver class name.
 */
package app.common

internal data class ComponentTarget(val packageName: String, val receiver: String)
