/*
 * Builds and posts call notifications for a call log. notifyCallLog picks the action buttons, and
 * buildCallNotification assembles the text, tap intent and broadcast actions. It posts at once
 * with a placeholder avatar while a background thread fetches the contact image and reposts under
 * the same id. Notification ids come from the shared CallLogManager counter, which
 * postNotification advances by three per post. Each action's PendingIntent uses the notification
 * id plus an offset as its request code, so the three stay distinct.
 */
package app.callagent.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import app.common.pendingIntentFlags
import com.bumptech.glide.Glide
import de.zendedex.app.android.callagent.R
import de.zendedex.app.callagent.activities.ManageCallActivity
import de.zendedex.app.callagent.database.callagent.model.CallLog
import de.zendedex.app.callagent.receivers.NotificationIntentReceiver
import app.calllog.model.CallType
import com.bumptech.glide.request.RequestOptions

object CallNotifier {

    /**
     * Auto-cancel plus the content intent make a tap open the call screen and dismiss the
     * notification; the profile circle resource is the large icon until loadAvatarAndNotify
     * replaces it.
     */
    private fun createNotificationBuilder(context : Context, channelId : String, title : String, subText : String, contentIntent : PendingIntent) : NotificationCompat.Builder {
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_onoffice_mark)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.dummy_profile_circle))
            .setChannelId(channelId)
            .setContentTitle(title)
            .setContentText(subText)
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
        return notificationBuilder
    }

    private fun postNotification(
        context: Context,
        channelId: String,
        channelName: String,
        importance: Int,
        notificationBuilder: NotificationCompat.Builder,
        notificationId: Int
    ) {
        val applicationContext = context.applicationContext
        // The counter moves per post, not per notification, so a call that is reposted with its
        // avatar advances it by 6; the id actually shown is the notificationId argument.
        CallLogManager.getInstance(applicationContext).notificationId += 3
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O; creating one whose id already exists keeps the
            // existing channel, so repeating this on every post is allowed. The importance
            // argument is used only here, where the callers' N check is always true.
            notificationManager!!.createNotificationChannel(
                NotificationChannel(
                    channelId,
                    channelName,
                    importance
                )
            )
        }
        // Notifying with an id already shown replaces that notification, which is how the avatar
        // repost updates the first one.
        notificationManager?.notify(notificationId, notificationBuilder.build())
    }

    private fun loadAvatarAndNotify(
        context: Context,
        imageUrl: String,
        notificationBuilder: NotificationCompat.Builder,
        notificationId: Int
    ) {
        // Any failure, from loading the URL to posting, is swallowed and leaves the first posting
        // unchanged.
        try {
            // get() blocks until Glide delivers a 512 by 512 circle-cropped bitmap, so this is
            // called only from the thread started in buildCallNotification.
            val image = Glide.with(context).asBitmap().load(imageUrl).apply(
                RequestOptions.circleCropTransform()).
            submit(512, 512).get()
            notificationBuilder.setLargeIcon(image)
            // Reposts under the same id, so the version with the avatar replaces the one already
            // shown.
            postNotification(
                context,
                CallNotifier.NOTIFICATION_CHANNEL_ID,
                CallNotifier.NOTIFICATION_CHANNEL_NAME,
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) NotificationManager.IMPORTANCE_HIGH else 0,
                notificationBuilder, notificationId)
        } catch (e : Exception) {

        }
    }

    fun cancelNotification(context : Context, notificationId : Int) {
        val notMan = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notMan?.cancel(notificationId)
    }

    fun cancelAllNotifications(context : Context) {
        val notifManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notifManager?.cancelAll()
    }

    fun closeSystemDialogs(context : Context) {
        // ACTION_CLOSE_SYSTEM_DIALOGS asks the system to collapse open system dialogs such as the
        // notification shade.
        val closeDialog = Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        context.sendBroadcast(closeDialog)
    }

    fun notifyCallLog(callLog : CallLog, context: Context) {
        // Buttons appear only when exactly one address matched the call; with none or several, the
        // notification has no actions.
        if(callLog.addresses.size == 1) {
            val buttons = listOf(NotificationAction.DISMISS, NotificationAction.RECALL, NotificationAction.NOTE)
            CallNotifier.showNotification(callLog, buttons, context)
        } else {
            val buttons = emptyList<NotificationAction>()
            CallNotifier.showNotification(callLog, buttons, context)
        }
    }

    private fun showNotification(log : CallLog, buttons : List<NotificationAction>, context: Context) {
        // Reads the counter without changing it; postNotification advances it when posting.
        val callLogManager = CallLogManager.getInstance(context.applicationContext)
        CallNotifier.buildCallNotification(log, buttons, context,
            callLogManager.notificationId
        )
    }

    /**
     * notID names the posted notification and seeds the request codes: the tap intent and DISMISS
     * use notID, RECALL uses notID + 1 and NOTE uses notID + 2.
     */
    fun buildCallNotification(callLog : CallLog, buttons : List<NotificationAction>, context: Context, notID : Int) {
        val logID = callLog.rowId
        val actions = ArrayList<NotificationCompat.Action>()

        if (buttons.contains(NotificationAction.DISMISS)) {
            val broadcastIntent = Intent(context, NotificationIntentReceiver::class.java)
            // The receiver gets the action name, the notification id and the call log row id as
            // extras; RECALL and NOTE send the same three keys.
            broadcastIntent.putExtra("INTENT_NOTIFICATION_ACTION_TYPE", NotificationAction.DISMISS.name)
            broadcastIntent.putExtra("INTENT_NOTIFICATION_ID", notID)
            broadcastIntent.putExtra("INTENT_EXTRA_CALL_LOG_ID", logID)

            // Request codes differ per action because extras do not count when PendingIntents are
            // compared, so two buttons with the same code and receiver would match each other.
            val broadcastPendingIntent = PendingIntent.getBroadcast(context.applicationContext, notID, broadcastIntent, pendingIntentFlags(true))

            val action =
                NotificationCompat.Action.Builder(
                    0,
                    context.getString(R.string.discard),
                    broadcastPendingIntent
                ).build()
            actions.add(action)
        }

        if (buttons.contains(NotificationAction.RECALL)) {

            val broadcastIntent = Intent(context, NotificationIntentReceiver::class.java)
            broadcastIntent.putExtra("INTENT_NOTIFICATION_ACTION_TYPE", NotificationAction.RECALL.name)
            broadcastIntent.putExtra("INTENT_NOTIFICATION_ID", notID)
            broadcastIntent.putExtra("INTENT_EXTRA_CALL_LOG_ID", logID)

            // With notID 1, DISMISS uses request code 1 and this one uses 2.
            val broadcastPendingIntent = PendingIntent.getBroadcast(context.applicationContext, notID + 1, broadcastIntent, pendingIntentFlags(true))

            val action =
                NotificationCompat.Action.Builder(
                    0,
                    context.getString(R.string.callback_task),
                    broadcastPendingIntent
                ).build()
            actions.add(action)
        }
        if (buttons.contains(NotificationAction.NOTE)) {
            val broadcastIntent =
                Intent(context, NotificationIntentReceiver::class.java)
            broadcastIntent.putExtra("INTENT_NOTIFICATION_ACTION_TYPE", NotificationAction.NOTE.name)
            broadcastIntent.putExtra("INTENT_NOTIFICATION_ID", notID)
            broadcastIntent.putExtra("INTENT_EXTRA_CALL_LOG_ID", logID)

            val broadcastPendingIntent = PendingIntent.getBroadcast(
                context.applicationContext, notID + 2, broadcastIntent, pendingIntentFlags(true))

            // Key for the string that's delivered in the action's intent.
            val KEY_TEXT_REPLY = "INTENT_NOTIFICATION_ACTION_TYPE_INPUT_TEXT"

            val replyLabel = context.getString(R.string.optional_note)
            // Text typed into the NOTE field reaches the receiver under KEY_TEXT_REPLY in the
            // broadcast intent's results.
            val remoteInput : RemoteInput = RemoteInput.Builder(KEY_TEXT_REPLY).run {
                setLabel(replyLabel)
                build()
            }

            // Create the reply action and add the remote input.
            val action : NotificationCompat.Action = NotificationCompat.Action.Builder(0,
                context.getString(R.string.mark), broadcastPendingIntent)
                .addRemoteInput(remoteInput)
                .setAllowGeneratedReplies(true)
                .build()

            actions.add(action)
        }

        var imageUrl = ""
        var title = ""

        var prefix: String

        // Call types not listed fall through to the unknown-interaction text.
        prefix = when (callLog.callType) {
            CallType.INCOMING_ANSWERED -> context.getString(R.string.call_with)
            CallType.INCOMING_MISSED -> context.getString(R.string.missed_incoming_call)
            CallType.INCOMING -> context.getString(R.string.incoming_call)
            CallType.OUTGOING -> context.getString(R.string.outgoing_call)
            CallType.REJECTED -> context.getString(R.string.rejected_call)

            else -> context.getString(R.string.unknown_interaction_with)
        }
        // The subtext is the call-type text followed by the number in parentheses; for number 0123
        // it is the outgoing-call text plus " (0123)".
        prefix += " (" + callLog.phoneNumber + ")"

        // Exactly one address gives the contact's full name and avatar URL. Several give the phone
        // number as the title. None leave both title and image URL empty.
        if (callLog.addresses.size == 1) {
            val address = callLog.addresses[0]
            imageUrl = address.imageUrl

            title = address.firstname + " " + address.surname
        } else if (callLog.addresses.size != 0) {
            title = callLog.phoneNumber
        }

        val notificationIntent =
            Intent(context, ManageCallActivity::class.java)
        notificationIntent.putExtra("INTENT_EXTRA_CALL_LOG_ID", logID)
        // CLEAR_TOP with SINGLE_TOP hands this intent to a ManageCallActivity already on top of
        // its task instead of stacking a new one.
        notificationIntent.setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        // Each tap intent has its notification's id as request code, so it keeps its own call.
        val contentIntent = PendingIntent.getActivity(
            context.applicationContext,
            notID,
            notificationIntent, pendingIntentFlags(true)
        )
        // setWhen stamps the notification with the call's start instead of the posting time.
        val notificationBuilder = CallNotifier.createNotificationBuilder(
            context,
            NOTIFICATION_CHANNEL_ID,
            title,
            prefix,
            contentIntent
        ).setWhen(callLog.callStart)
        for (action in actions) {
            notificationBuilder.addAction(action)
        }

        // The avatar fetch blocks, so it runs on its own thread while the placeholder version is
        // posted right below; both posts share this builder and id.
        val t = Thread { CallNotifier.loadAvatarAndNotify(context, imageUrl, notificationBuilder, notID) }
        t.start()

        CallNotifier.postNotification(
            context,
            CallNotifier.NOTIFICATION_CHANNEL_ID,
            CallNotifier.NOTIFICATION_CHANNEL_NAME,
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) NotificationManager.IMPORTANCE_HIGH else 0,
            notificationBuilder, notID)
    }

    /**
     * Shown to users as the channel name in system settings on Android O and later.
     */
    val NOTIFICATION_CHANNEL_NAME = "Standard Call Agent Benachrichtigungen"
    /**
     * Channel id used both by the builder and by the channel created in postNotification.
     */
    val NOTIFICATION_CHANNEL_ID = "on_office_call_agent"

}
