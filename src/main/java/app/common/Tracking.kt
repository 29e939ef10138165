/*
 * Tracking entry points that take setup and crash-key arguments but ignore them.
 */
package app.common

import android.app.Application

fun initialize(
    application: Application,
    crashlyticsEnabled: Boolean,
    name: String,
    mail: String,
    buildConfigClazz: Class<*>
) {
    // no-op
}

fun setCrashKey(key: String, value: String) {
    // no-op
}
