/*
 * Hands out the repositories held by the application object, which is reached through the
 * context's application context; that context must be a CallAgentApplication or the cast throws.
 */
package di

import android.content.Context
import callagent.CallLogRepository
import callagent.UserRepository
import de.zendedex.app.callagent.CallAgentApplication

/**
 * Access to the repositories the application holds.
 */
class CallAgentComponent private constructor(private val application: CallAgentApplication) {
    /**
     * Read from the application again on each access rather than kept here.
     */
    val callLogRepository: CallLogRepository
        get() = application.callAgentRepository

    val userRepository: UserRepository
        get() = application.userRepository

    companion object {
        @JvmStatic
        fun of(context: Context): CallAgentComponent =
            CallAgentComponent(context.applicationContext as CallAgentApplication)
    }
}
