/*
 * Turns the call-level callbacks of PhoneCallReceiver into a CallLog record and the overlay
 * lifecycle. When a call starts ringing or an outgoing call starts, a fresh log becomes
 * CallLogManager's currentCallLog and CallOverlayService is started. Later callbacks change that
 * same log's type and stop the overlay. endCall stamps the end time. Then loadExistingLogs carries
 * over a contact chosen for this number in earlier logs, inserts the log on a background thread,
 * marks it active and posts the call notification.
 */
package de.zendedex.app.callagent.receivers

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import app.callagent.notify.CallLogManager
import app.callagent.notify.CallNotifier
import app.callagent.notify.RecentCallInspector
import app.common.AppLog.debug
import app.common.observeOnce
import de.zendedex.app.callagent.database.callagent.model.CallLog
import de.zendedex.app.callagent.services.CallOverlayService
import di.CallAgentComponent
import app.calllog.model.CallType
import java.util.Date

class HandleCallReceiver : PhoneCallReceiver() {

    override fun onIncomingCallAnswered(context: Context, phoneNumber: String, dateTime: Date) {
        debug("HandleCallReceiver", "onIncomingCallAnswered($phoneNumber)")
        // This is the log created in onIncomingCallReceived; if none exists, the safe call leaves
        // nothing to change.
        val callLog = CallLogManager.getInstance(context.applicationContext).currentCallLog
        callLog?.callType = CallType.INCOMING_ANSWERED
        stopOverlay(context)
    }

    override fun onIncomingCallEnded(
        context: Context,
        phoneNumber: String,
        start: Date,
        end: Date
    ) {
        debug("HandleCallReceiver", "onIncomingCallEnded($phoneNumber)")
        endCall(context, end)
    }

    override fun onIncomingCallReceived(context: Context, phoneNumber: String, dateTime: Date) {
        debug("HandleCallReceiver", "onIncomingCallReceived($phoneNumber)")

        CallLogManager.getInstance(context.applicationContext).currentCallLog =
            CallLog(phoneNumber, CallType.INCOMING, dateTime.time, -1, ArrayList())

        val intent = Intent(context, CallOverlayService::class.java)
        intent.putExtra("INTENT_EXTRA_PHONE_NUMBER", phoneNumber)
        intent.putExtra("INTENT_EXTRA_START_CALL_DATE", dateTime)

        startOverlay(context, intent)
    }

    override fun onMissedOrRejectedCall(context: Context, phoneNumber: String, dateTime: Date) {
        debug("HandleCallReceiver", "onMissedOrRejectedCall($phoneNumber)")
        val callLog = CallLogManager.getInstance(context.applicationContext).currentCallLog
        // Only a log that is still plain INCOMING becomes missed; an answered or outgoing log
        // keeps its type.
        if (callLog?.callType == CallType.INCOMING) {
            CallLogManager.getInstance(context.applicationContext).currentCallLog?.callType =
                CallType.INCOMING_MISSED
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // check for a rejected call after a short delay
            val handler = Handler()
            // Handler() is bound to the calling thread's looper. After 500 ms, onMissedCallDelayed
            // may change the type to REJECTED before endCall stores the log.
            handler.postDelayed({ onMissedCallDelayed(context, this, dateTime) }, 500)
        } else {
            // Below API 24 no rejection check is made, so the log is stored as INCOMING_MISSED.
            endCall(context, dateTime)
        }
    }

    override fun onOutgoingCallEnded(
        context: Context,
        phoneNumber: String,
        start: Date,
        end: Date
    ) {
        debug("HandleCallReceiver", "onOutgoingCallEnded($phoneNumber)")
        endCall(context, end)
    }

    override fun onOutgoingCallStarted(context: Context, phoneNumber: String, dateTime: Date) {
        debug("HandleCallReceiver", "onOutgoingCallStarted($phoneNumber)")

        CallLogManager.getInstance(context.applicationContext).currentCallLog =
            CallLog(phoneNumber, CallType.OUTGOING, dateTime.time, -1, ArrayList())

        val intent = Intent(context, CallOverlayService::class.java)
        intent.putExtra("INTENT_EXTRA_PHONE_NUMBER", phoneNumber)
        intent.putExtra("INTENT_EXTRA_START_CALL_DATE", dateTime)

        startOverlay(context, intent)
    }

    private fun endCall(context: Context, endDateTime: Date?) {
        debug("HandleCallReceiver", "callEnded()")

        // The overlay is stopped first, even when there is no current log to store.
        stopOverlay(context)

        val callLog =
            CallLogManager.getInstance(context.applicationContext).currentCallLog ?: return
        // A null end date is stored as -1.
        callLog.callEnd = endDateTime?.time ?: -1

        loadExistingLogs(callLog, context) {
            CallNotifier.notifyCallLog(callLog, context)
        }
    }

    /**
     * The earlier logs for the same number arrive in the observeOnce lambda; the insert and the
     * callback run only after that.
     */
    private fun loadExistingLogs(callLog: CallLog?, context: Context, callback: () -> Unit) {
        if (callLog == null) return

        observeOnce(
            CallAgentComponent.of(context)
                .callLogRepository.getCallLogsByNumber(callLog.phoneNumber)
        ) { callLogs: List<CallLog>? ->
            var selectedContactId: Int? = null
            // A contact needs choosing only when the log has more than one address; with one or
            // none, selectedContactId is left as it was created.
            if (callLog.addresses.size > 1) {
                if (callLogs != null) {
                    // The first earlier log that has a chosen contact wins. For example, earlier
                    // logs with ids -1, 7, 3 give 7.
                    selectedContactId =
                        callLogs.firstOrNull { l -> l.selectedContactId != -1 }?.selectedContactId
                }
                if (selectedContactId == null) {
                    selectedContactId = -1
                }
                // The id, including the -1 fallback, is stored only if findAddressById finds an
                // address for it.
                val address = callLog.findAddressById(selectedContactId)
                if (address != null) {
                    callLog.selectedContactId = selectedContactId
                }
            }

            // The insert runs on its own thread. The returned row id is written into the log
            // before it is made active and before the notification callback runs, which also
            // happens on this thread.
            Thread {
                callLog.rowId = CallAgentComponent.of(context).callLogRepository
                    .insertCallLog(callLog)
                CallLogManager.getInstance(context.applicationContext).setActiveCallLog(callLog)
                callback()
            }.start()
        }
    }

    private fun onMissedCallDelayed(context: Context, callReceiver: HandleCallReceiver, callStart: Date) {
        // A rejection found here changes the type before endCall stores the log.
        if (RecentCallInspector.hasRejectedCall(context)) {
            CallLogManager.getInstance(context.applicationContext).currentCallLog?.callType =
                CallType.REJECTED
        }
        callReceiver.endCall(context, callStart)
    }

    private fun startOverlay(context: Context, intent: Intent) {
        debug("HandleCallReceiver", "startOverlay()")
        // From API 26 on, a service started from the background has to go through
        // startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }

    private fun stopOverlay(context: Context) {
        // Stopping a service that is not running does nothing, so this may be called on every end
        // path.
        context.stopService(Intent(context, CallOverlayService::class.java))
    }
}
