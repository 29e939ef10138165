package reporting

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Crash reporting: an uncaught exception is recorded through FirebaseCrashlytics before the handler
 * that was in place before handles it.
 */
object CrashReporting {
    fun setup(context: Context) {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        if (previous is RecordingHandler) return
        Thread.setDefaultUncaughtExceptionHandler(RecordingHandler(previous))
    }

    private class RecordingHandler(private val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, throwable: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(throwable)
            previous?.uncaughtException(thread, throwable)
        }
    }
}
