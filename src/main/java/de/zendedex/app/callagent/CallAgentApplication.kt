package de.zendedex.app.callagent

import app.common.AppLog
import callagent.CallLogRepository
import callagent.UserRepository
import de.zendedex.app.BaseApplication

class CallAgentApplication : BaseApplication(
  isDebug = true,
  packageName = "de.zendedex.app.android.callagent",
  versionCode = 2007008080,
  versionName = "3.1.8",
  isWhiteLabelApp = false,
  buildConfig = BuildConfig::class.java
) {
  lateinit var callAgentRepository: CallLogRepository
  lateinit var taskRepository: UserRepository

  override fun onCreate() {
    super.onCreate()
    // Set after super.onCreate, so logging stays off whatever the base setup or the isDebug flag
    // would choose.
    AppLog.enabled = false
    callAgentRepository = CallLogRepository(this.applicationContext)
    taskRepository = UserRepository(this.applicationContext)
  }
}
