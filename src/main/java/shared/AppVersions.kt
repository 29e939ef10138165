package shared

import de.zendedex.app.android.callagent.BuildConfig

/**
 * App versions reported with crashes. minCallAgent: the version code of the call agent this build is.
 */
object AppVersions {
    const val minCallAgent = BuildConfig.VERSION_CODE
}
