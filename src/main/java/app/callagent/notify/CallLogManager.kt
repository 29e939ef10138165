/*
 * Keeps an in-memory, newest-first history of call logs, the log currently marked active, a list
 * of change callbacks and a running notification id, all shared through one lazily created
 * instance. setActiveCallLog both marks a log active and records it, and findCallLogById searches
 * that history. Adding logs does not call notifyListeners, so callers trigger it themselves.
 */
package app.callagent.notify

import android.content.Context
import de.zendedex.app.callagent.database.callagent.model.CallLog

class CallLogManager {

    /**
     * Set only by setActiveCallLog; the same object is also held in the history.
     */
    var currentCallLog : CallLog? = null
    private val listeners = ArrayList<() -> Unit>()
    private val callLogs = ArrayList<CallLog>()

    /**
     * Starts at 1, and each post by CallNotifier adds 3 (1 becomes 4), leaving the two numbers
     * after an id free for that notification's action request codes.
     */
    var notificationId : Int = 1

    lateinit var context : Context

    fun initialize(context: Context) {
        this.context = context
    }

    fun addCallLog(callLog : CallLog) {
        this.callLogs.add(0, callLog)
        // Newest logs come first; trim the list once it grows past 50 entries
        if(this.callLogs.size > 50) {
            // At 51 entries, ten removals at index 40 take out the entries that sat at 40 through
            // 49, leaving 41.
            repeat(10) { this.callLogs.removeAt(40) }
        }
    }

    fun removeListener(listener: () -> Unit) {
        // Lambdas compare by identity here, so only the very instance passed to addListener is
        // removed.
        this.listeners.remove(listener)
    }

    fun findCallLogById(rowId : Long) : CallLog? {
        for(callLog in this.callLogs) {
            // The scan runs newest first and returns the first log with that rowId.
            if(callLog.rowId == rowId)
                return callLog
        }
        return null
    }

    fun notifyListeners() {
        // A listener that adds or removes listeners during this loop makes the ArrayList iterator
        // throw ConcurrentModificationException.
        val listeners = this.listeners.iterator()
        var listener : (() -> Unit)
        while(listeners.hasNext()) {
            listener = listeners.next()
            listener()
        }
    }

    fun addListener(listener : (() -> Unit)?) {
        // Null is accepted and ignored.
        if(listener == null)
            return

        this.listeners.add(listener)
    }

    fun setActiveCallLog(callLog: CallLog) {
        this.currentCallLog = callLog
        this.addCallLog(callLog)
    }

    companion object {

        private var instance: CallLogManager? = null

        fun getInstance(context: Context): CallLogManager {
            // Only the first call's context is kept; later calls return the existing instance and
            // ignore their argument.
            if(instance == null) {
                instance = CallLogManager()
                instance?.initialize(context)
            }
            return instance!!
        }
    }
}
