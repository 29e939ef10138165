package app.common

/**
 * Pairs a package name with a receiver class name.
 */
internal data class Target(val component: String, val receiver: String)
