/*
 * Sends tagged messages to Android logcat only when the shared switch is on or the caller forces
 * it. Errors are also recorded in Crashlytics on every call.
 */
package app.common;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AppLog {
    /**
     * Static and false at start, so nothing reaches logcat until setEnabled(true), unless a call
     * passes force.
     */
    private static boolean enabled = false;
    public static void debug(String tag, String message) {
        debugForced(tag, false, message);
    }
    public static void debugForced(String tag, boolean force, String message) {
        if (force || enabled) {
            Log.d(tag, message != null ? message : "No message");
        }
    }
    public static void error(String tag, String message) {
        errorForced(tag, false, message);
    }
    public static void errorForced(String tag, boolean force, String message) {
        // This runs before the switch check, so errors are recorded even with logging off. A null
        // message is written here as the text null.
        FirebaseCrashlytics.getInstance().log("E/" + tag + ": " + message);
        if (force || enabled) {
            Log.e(tag, message != null ? message : "No message");
        }
    }
    public static void setEnabled(boolean enabled) {
        AppLog.enabled = enabled;
    }
    public static void warning(String tag, String message) {
        warningForced(tag, false, message);
    }
    public static void warningForced(String tag, boolean force, String message) {
        if (force || enabled) {
            Log.w(tag, message != null ? message : "No message");
        }
    }
}
