/*
 * Application subclass that passes the build constants to the base application, then on creation
 * turns application logging off and creates the call log and user repositories once, from the
 * application context, for the rest of the process.
 */
package de.zendedex.app.callagent

import app.common.AppLog
import de.zendedex.app.android.callagent.BuildConfig
import callagent.CallLogRepository
import callagent.UserRepository
import de.zendedex.app.BaseApplication

class CallAgentApplication : BaseApplication(
  debug = true,
  applicationId = BuildConfig.APPLICATION_ID,
  versionCode = BuildConfig.VERSION_CODE,
  versionName = BuildConfig.VERSION_NAME,
  trackingEnabled = false,
  buildConfig = BuildConfig::class.java
) {
  /**
   * Assigned in onCreate, so reading either repository before the application has been created
   * throws.
   */
  lateinit var callAgentRepository: CallLogRepository
  lateinit var userRepository: UserRepository

  override fun onCreate() {
    super.onCreate()
    AppLog.setEnabled(false)
    callAgentRepository = CallLogRepository(this.applicationContext)
    userRepository = UserRepository(this.applicationContext)
  }
}
