package shared

/**
 * App versions reported with crashes. minCallAgent: the version code of the call agent this build is.
 */
object AppVersions {
    const val minCallAgent = 2007008080
}
