/*
 * Handles the actions a user taps on a call notification. A stop intent only shuts down the
 * overlay service. Any other intent carries a call log id and a notification id. The log is taken
 * from CallLogManager, or loaded once from the repository, and handleAction then picks the handler
 * by comparing the action type with NotificationAction names. Most handlers end by cancelling the
 * notification. Recall instead rebuilds the notification with only the dismiss and note actions.
 * Note results are shown in a toast.
 */
package de.zendedex.app.callagent.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.core.app.RemoteInput
import app.callagent.notify.CallLogManager
import app.callagent.notify.CallNotifier
import app.callagent.notify.NotificationAction
import app.common.ContactHelper
import app.common.observeOnce
import repository.TaskResult
import de.zendedex.app.android.callagent.R
import de.zendedex.app.base.model.Address
import de.zendedex.app.callagent.database.callagent.model.CallLog
import de.zendedex.app.callagent.services.CallOverlayService
import di.CallAgentComponent
import app.calllog.model.CallType
import org.joda.time.DateTime

class NotificationIntentReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        // This is checked before any log lookup, because the stop intent needs no call log.
        if (intent?.action == "action.stop.callagent") {
            context.stopService(Intent(context, CallOverlayService::class.java))
            return
        }

        // A missing id defaults to 0 and is looked up like any other id.
        val callLogId = intent!!.getLongExtra("INTENT_EXTRA_CALL_LOG_ID", 0)
        val logManager = CallLogManager.getInstance(context.applicationContext)
        // It is a var so the observer lambda below can assign the log it loads.
        var callLog = logManager.findCallLogById(callLogId)

        // When the manager does not hold the log, the action waits for the repository result. A
        // null result still reaches handleAction; there the log handlers return early, while
        // cancel and save-contact do not use the log.
        if (callLog == null) {
            observeOnce(
                CallAgentComponent.of(context).callLogRepository.getCallLog(callLogId)
            ) { newCallLog: CallLog? ->
                callLog = newCallLog
                handleAction(
                    context,
                    intent,
                    intent.getIntExtra("INTENT_NOTIFICATION_ID", 0),
                    callLog
                )
            }
        } else {
            handleAction(context, intent, intent.getIntExtra("INTENT_NOTIFICATION_ID", 0), callLog)
        }
    }

    private fun handleAction(
        context: Context,
        intent: Intent,
        notificationId: Int,
        callLog: CallLog?
    ) {
        val actionType = intent.getStringExtra("INTENT_NOTIFICATION_ACTION_TYPE")
        // An action type that is missing or matches no name does nothing.
        if (actionType == NotificationAction.DISMISS.name) {
            dismissCall(context, notificationId, callLog)
        } else if (actionType == NotificationAction.RECALL.name) {
            recallCall(context, notificationId, callLog)
        } else if (actionType == NotificationAction.NOTE.name) {
            saveNote(context, notificationId, callLog, getInputText(intent))
        } else if (actionType == NotificationAction.SAVE_IN_CONTACTS.name) {
            // The contact comes as a Parcelable extra that is read as an Address.
            saveContact(context, notificationId, intent.getParcelableExtra("INTENT_EXTRA_CONTACT"))
        } else if (actionType == NotificationAction.CANCEL.name) {
            cancelNotification(context, notificationId)
        }
    }

    private fun getInputText(intent: Intent): String {
        // The text comes from the notification's inline-reply RemoteInput, under its own key.
        val inputBundle = RemoteInput.getResultsFromIntent(intent)
        return inputBundle?.getCharSequence("INTENT_NOTIFICATION_ACTION_TYPE_INPUT_TEXT").toString()
    }

    private fun cancelNotification(context: Context, notificationId: Int) {
        CallNotifier.cancelNotification(context, notificationId)
    }

    private fun dismissCall(context: Context, notificationId: Int, callLog: CallLog?) {
        if (callLog == null) return
        // The archived flag and the delete run on a separate thread. The notification is cancelled
        // at once, without waiting for them.
        Thread {
            callLog.archived = true
            CallAgentComponent.of(context).callLogRepository.deleteCallLog(callLog)
        }.start()
        CallNotifier.cancelNotification(context, notificationId)
    }

    private fun saveNote(context: Context, notificationId: Int, callLog: CallLog?, noteText: String) {
        if (callLog == null) return
        // The note gets a line break and the localized call-notes label in front. For example,
        // "ok" becomes a newline, the label, a colon, two spaces and then "ok".
        val finalNote = "\n" + context.getString(R.string.call_notes) + ":  " + noteText
        observeOnce(
            if (callLog.callType == CallType.INCOMING_MISSED || callLog.callType == CallType.REJECTED) {
                CallAgentComponent.of(context).callLogRepository.createMissedCallLog(
                    context,
                    DateTime(callLog.callStart),
                    callLog.addresses[0],
                    finalNote,
                    callLog.callType == CallType.INCOMING_MISSED
                )
            } else if (callLog.callType == CallType.OUTGOING) {
                CallAgentComponent.of(context).callLogRepository.createOutgoingCallLog(
                    context,
                    DateTime(callLog.callStart),
                    DateTime(callLog.callEnd),
                    callLog.addresses[0],
                    finalNote
                )
            } else {
                CallAgentComponent.of(context).callLogRepository.createIncomingCallLog(
                    context,
                    DateTime(callLog.callStart),
                    DateTime(callLog.callEnd),
                    callLog.addresses[0],
                    finalNote
                )
            }
        ) { taskResult -> showTaskResult(context, taskResult) }
        // The notification is cancelled right away; the outcome is reported later through the
        // toast.
        CallNotifier.cancelNotification(context, notificationId)
    }

    private fun showTaskResult(context: Context, taskResult: TaskResult) {
        val text =
            if (taskResult.status.isSuccess && taskResult.value == true) context.getString(R.string.successfully_stored_task)
            else taskResult.status.error?.message ?:
                    context.getString(R.string.failed_storing_task_try_again_or_cancel)
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    private fun recallCall(context: Context, notificationId: Int, callLog: CallLog?) {
        if (callLog == null) return
        // The callback task is created for the first address and the log's number; its result is
        // not observed.
        CallAgentComponent.of(context).callLogRepository.createCallbackTask(
            context,
            callLog.addresses[0],
            callLog.phoneNumber
        )
        // The notification is rebuilt under the same id with only dismiss and note, so recall is
        // no longer offered.
        CallNotifier.buildCallNotification(
            callLog,
            listOf(
                NotificationAction.DISMISS,
                NotificationAction.NOTE
            ),
            context,
            notificationId
        )
    }

    private fun saveContact(context: Context, notificationId: Int, contact: Address?) {
        CallNotifier.closeSystemDialogs(context)
        // The contact photo is loaded only when an Address extra is present; the notification is
        // cancelled either way.
        if (contact != null) {
            ContactHelper.loadContactPhoto(contact, context)
        }
        CallNotifier.cancelNotification(context, notificationId)
    }
}
