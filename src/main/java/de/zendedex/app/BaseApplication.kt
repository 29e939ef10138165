/*
 * Sets up app-wide services once per process when Android creates the application: crash
 * reporting, Firebase, tracking with the app name and the subclass's build config class, a crash
 * key, the stored token, analytics consent and push. The class is open and takes its build values
 * through the constructor, so a subclass supplies them. FirebaseAnalytics is fetched only after
 * FirebaseApp has initialized the default app.
 */
package de.zendedex.app

import android.content.pm.ApplicationInfo
import android.webkit.WebView

import androidx.multidex.MultiDexApplication

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.FirebaseApp

import app.common.EncryptedPrefs
import app.common.TokenManager
import app.common.initialize
import app.common.setCrashKey
import app.common.PushManager

import reporting.CrashReporting

import shared.AppVersions
import de.zendedex.app.android.callagent.R

open class BaseApplication(
        val debug: Boolean,
        val applicationId: String,
        val versionCode: Int,
        private val versionName: String,
        private val trackingEnabled: Boolean,
        private val buildConfig: Class<*>) : MultiDexApplication() {

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var firebase: FirebaseAnalytics

    override fun onCreate() {
        super.onCreate()


        CrashReporting.setup(applicationContext)
        FirebaseApp.initializeApp(applicationContext)

        // initialize tracking
        val appName = getString(R.string.app_name)
        initialize(this, false, appName, "crash-reports@vendor.example",
                buildConfig)
        // attach the minCallAgent version as a crash key
        setCrashKey("minCallAgentVersion", AppVersions.minCallAgent.toString())
        TokenManager.reloadToken(this)
        firebase = FirebaseAnalytics.getInstance(applicationContext)

        // Collection stays on unless the user's stored opt-out flag is set.
        firebase.setAnalyticsCollectionEnabled(!EncryptedPrefs.isAnalyticsOptedOut(applicationContext))
        PushManager.init(applicationContext)

        // Reads the installed manifest's debuggable flag, not the constructor's debug value.
        if (this.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }


}
