/*
 * Runs as a foreground lifecycle service that shows an overlay dialog with the contacts found for
 * one phone number, and keeps its status notification in step with the lookup. onStartCommand
 * takes the number from the intent once and calls loadContacts. loadContacts watches the
 * repository's LiveData and, at the same time, asks the backend on a worker thread. Both paths set
 * lookingUp and contacts and then post updateUi to the main looper. updateUi refreshes the
 * notification and, once onCreate has built the overlay, shows one of four states: looking up,
 * failure, unknown number or a pager through the contacts. onDestroy dismisses the dialog and
 * unregisters any retry listener.
 */
package de.zendedex.app.callagent.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleService

import app.common.AppLog
import app.common.ImageLoader
import app.common.TokenManager
import app.common.TokenPrefs
import app.common.pendingIntentFlags

import app.callagent.notify.CallLogManager

import de.zendedex.app.android.callagent.R
import de.zendedex.app.callagent.CallAgentApplication
import de.zendedex.app.callagent.backend.GetContactsByPhoneNumber
import de.zendedex.app.callagent.backend.GetCustomersByPhoneNumberCallback
import de.zendedex.app.callagent.model.CallLogAddress
import de.zendedex.app.callagent.receivers.NotificationIntentReceiver
import de.zendedex.app.callagent.views.IndicatorView

class CallOverlayService : LifecycleService() {
    /**
     * Listener registered with CallLogManager after a backend failure; kept so it can be removed
     * before a replacement is added and again in onDestroy.
     */
    private var retryCallback: (() -> Unit)? = null
    private lateinit var addressTitleView: TextView
    private lateinit var amountContactsView: TextView
    /**
     * The same id is used by startForeground and updateNotification, so each update replaces the
     * foreground notification instead of adding a second one.
     */
    private var notificationId = 101
    /**
     * Starts true so the first render shows the looking-up state until a database or backend
     * result clears it.
     */
    private var lookingUp: Boolean = true
    private lateinit var previousButton: ImageView
    private lateinit var nextButton: ImageView
    /**
     * Null with lookingUp false means the backend failed and nothing is cached; an empty list
     * means the number is unknown; a non-empty list drives the contact pager.
     */
    private var contacts: List<CallLogAddress>? = null
    private lateinit var phoneNumberView: TextView
    private lateinit var nameView: TextView
    private lateinit var nameBoldView: TextView
    private lateinit var profileImage: ImageView
    private lateinit var indicatorView: IndicatorView
    private lateinit var addressView: TextView
    private lateinit var companyTitleView: TextView
    private lateinit var companyView: TextView
    private lateinit var progressBar: ProgressBar

    /**
     * Set on the first accepted start command so later start intents never begin a second lookup.
     */
    private var started: Boolean = false
    private var phoneNumber: String? = null
    /**
     * Set only at the end of onCreate, after every lateinit view is bound; updateUi checks it
     * first because without overlay permission those views are never initialised.
     */
    private var overlayVisible: Boolean = false
    private var overlayDialog: AlertDialog? = null

    /**
     * Shows the number and the looking-up text next to the progress bar, and hides every
     * contact-specific view so nothing from an earlier state stays visible.
     */
    private fun showLookingUpState() {
        phoneNumberView.text = phoneNumber
        nameBoldView.text = null
        this.nameView.text = getString(R.string.callagent_looking_up_number)
        this.nameView.visibility = View.VISIBLE

        this.progressBar.visibility = View.VISIBLE

        this.profileImage.visibility = View.INVISIBLE
        this.phoneNumberView.visibility = View.VISIBLE
        this.nameView.visibility = View.VISIBLE

        this.indicatorView.visibility = View.GONE
        this.nextButton.visibility = View.GONE
        this.previousButton.visibility = View.GONE
        this.amountContactsView.visibility = View.GONE
        this.companyView.visibility = View.GONE
        this.addressView.visibility = View.GONE

        this.addressTitleView.visibility = View.GONE
        this.companyTitleView.visibility = View.GONE
    }

    /**
     * Used when the lookup has finished with contacts still null. With a user who is not logged in
     * the text reads number, failure line, a blank line, then the login hint; trim() drops the
     * trailing newline when that hint is absent.
     */
    private fun showStatusMessage() {
        val msgBuilder = StringBuilder()
        msgBuilder.append(phoneNumber)?.append('\n')
        if (contacts == null) {
            msgBuilder.append(getString(R.string.loading_numbers_failed)).append('\n')
        } else {
            msgBuilder.append(getString(R.string.number_is_unknown)).append('\n')
        }

        if (!TokenManager.isLoggedIn(this)) {
            msgBuilder.append('\n').append(getString(R.string.check_login))
        }

        this.nameBoldView.text = null
        this.nameView.text = msgBuilder.toString().trim()
        this.nameView.visibility = View.VISIBLE
        this.indicatorView.visibility = View.GONE
        this.phoneNumberView.visibility = View.GONE
        this.nextButton.visibility = View.GONE
        this.previousButton.visibility = View.GONE
        this.amountContactsView.visibility = View.GONE
        this.companyView.visibility = View.GONE
        this.addressView.visibility = View.GONE

        this.addressTitleView.visibility = View.GONE
        this.companyTitleView.visibility = View.GONE
        this.progressBar.visibility = View.GONE
    }

    /**
     * Puts the unknown-number text in the bold line and the number, plus the login hint when
     * needed, in the normal line, with the placeholder image.
     */
    private fun showUnknownNumber() {
        val msgBuilder = StringBuilder()
        msgBuilder.append(phoneNumber)
        if (!TokenManager.isLoggedIn(this)) {
            msgBuilder.append('\n').append(getString(R.string.check_login))
        }

        this.nameBoldView.text = getString(R.string.number_is_unknown)
        this.nameView.text = msgBuilder.toString().trim()
        this.nameView.visibility = View.VISIBLE
        this.indicatorView.visibility = View.GONE
        this.phoneNumberView.visibility = View.GONE
        this.nextButton.visibility = View.GONE
        this.previousButton.visibility = View.GONE
        this.amountContactsView.visibility = View.GONE
        this.companyView.visibility = View.GONE
        this.addressView.visibility = View.GONE

        addressTitleView.visibility = View.GONE
        companyTitleView.visibility = View.GONE
        progressBar.visibility = View.GONE
        profileImage.setImageResource(R.drawable.dummy_profile_circle)
        profileImage.visibility = View.VISIBLE
    }

    /**
     * Re-posting under notificationId replaces the current foreground notification in place.
     */
    private fun updateNotification() {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(notificationId, buildNotification())
    }

    /**
     * Touches views, so it must run on the main thread; the other methods reach it through
     * scheduleUpdateUi. The checks run in order: destroyed service, overlay missing, still looking
     * up, failed lookup, unknown number, contacts found.
     */
    private fun updateUi() {
        AppLog.debug("CallOverlayService", "updating UI")
        // A lookup that answers after the service was destroyed posts no notification again.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        updateNotification()
        // The notification is updated even when no overlay exists, for example when overlay
        // permission was missing in onCreate.
        if (!overlayVisible) {
            return
        }
        if (lookingUp) {
            showLookingUpState()
            return
        }
        // A local copy lets the null check smart-cast, and the click listeners below keep this
        // list even if the field is later replaced.
        val contacts = contacts
        if (contacts == null) {
            showStatusMessage()
            return
        }

        if (contacts.isEmpty()) {
            showUnknownNumber()
            return
        } else {
            progressBar.visibility = View.GONE
            profileImage.visibility = View.VISIBLE
            this.indicatorView.visibility = View.VISIBLE
            this.phoneNumberView.visibility = View.VISIBLE
            this.nextButton.visibility = View.VISIBLE
            this.previousButton.visibility = View.VISIBLE
            this.amountContactsView.visibility = View.VISIBLE
            this.companyView.visibility = View.VISIBLE
            this.addressView.visibility = View.VISIBLE

            this.addressTitleView.visibility = View.VISIBLE
            this.companyTitleView.visibility = View.VISIBLE

            indicatorView.setAmount(contacts.size)
            // Counts the contacts not currently shown, e.g. three contacts give "+2".
            amountContactsView.text = "+" + (contacts.size - 1)
            phoneNumberView.text = phoneNumber
            showContact(contacts[0])
            // A single contact needs no paging, so the arrows and counter are hidden again after
            // the block above made them visible.
            if (contacts.size == 1) {
                this.nextButton.visibility = View.GONE
                this.previousButton.visibility = View.GONE
                this.amountContactsView.visibility = View.GONE
            } else if (contacts.size > 1) {
                this.nextButton.visibility = View.VISIBLE
                this.previousButton.visibility = View.VISIBLE
                this.amountContactsView.visibility = View.VISIBLE

                // Each updateUi call sets new listeners that replace the old ones, so paging
                // always works on the latest list.
                this.nextButton.setOnClickListener {
                    indicatorView.next()

                    // Arrows are dimmed to 0.4 alpha when the indicator reports the first or last
                    // position, and return to full alpha otherwise.
                    this.nextButton.alpha = if (this.indicatorView.isLast()) 0.4f else 1.0f
                    this.previousButton.alpha = if (this.indicatorView.isFirst()) 0.4f else 1.0f

                    // The index is range-checked before reading the list, so a selection outside
                    // the list changes nothing.
                    if (this.indicatorView.getSelection() in 0 until contacts.size) {
                        showContact(contacts[this.indicatorView.getSelection()])
                    }
                }

                this.previousButton.setOnClickListener {
                    indicatorView.previous()

                    this.nextButton.alpha = if (this.indicatorView.isLast()) 0.4f else 1.0f
                    this.previousButton.alpha = if (this.indicatorView.isFirst()) 0.4f else 1.0f

                    if (this.indicatorView.getSelection() in 0 until contacts.size) {
                        showContact(contacts[this.indicatorView.getSelection()])
                    }
                }
            }
        }
    }

    /**
     * The LiveData observer and the backend worker thread both call this; posting to the main
     * looper moves the view work onto the UI thread.
     */
    private fun scheduleUpdateUi() {
        Handler(Looper.getMainLooper()).post { updateUi() }
    }

    /**
     * The third line follows the same order of states as updateUi: looking up, failed, unknown,
     * then the first contact's full name. The channel id must match the one created in
     * startForegroundNotification, and the cancel action sends a stop broadcast to
     * NotificationIntentReceiver with request code 1.
     */
    private fun buildNotification(): Notification {
        val stopIntent = Intent(this, NotificationIntentReceiver::class.java)
            .setAction("action.stop.callagent")

        // The second line is set through setContentTitle below, after the service title, so that
        // title is replaced.
        var secondLine = getString(R.string.callagent_active_call) + " - " + phoneNumber

        val localContacts = contacts
        val thirdLine = if (lookingUp) {
            getString(R.string.callagent_looking_up_number)
        } else if (localContacts == null) {
            getString(R.string.loading_numbers_failed)
        } else if (localContacts.isEmpty()) {
            getString(R.string.number_is_unknown)
        } else {
            val contact = localContacts.first()
            contact.firstname + " " + contact.surname
        }

        val notification = NotificationCompat.Builder(this, "on_office_call_overlay")
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setSmallIcon(R.drawable.ic_onoffice_mark)
            .setContentTitle(getString(R.string.service_notification_title))
            .addAction(
                R.drawable.ic_clear_white_24dp, getString(R.string.callagent_cancel),
                PendingIntent.getBroadcast(this, 1, stopIntent, pendingIntentFlags(true)))
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setContentTitle(secondLine).setContentText(thirdLine)
            .build()
        return notification
    }


    /**
     * Shows one contact. The name line is trimmed, so a missing first name leaves no leading
     * space.
     */
    private fun showContact(contact: CallLogAddress) {
        nameView.text = null
        nameView.visibility = View.GONE

        nameBoldView.text = (contact.firstname + " " + contact.surname).trim()

        val company = contact.company
        // Company and address views, with their titles, are hidden when the contact has nothing to
        // show there.
        val hasCompany = company != null && company.isNotEmpty()
        companyTitleView.visibility = if (hasCompany) View.VISIBLE else View.GONE
        companyView.visibility = if (hasCompany) View.VISIBLE else View.GONE
        companyView.text = contact.company

        val hasAddress = contact.street.isNotEmpty() || contact.zipCode.isNotEmpty() || contact.place.isNotEmpty()
        addressTitleView.visibility = if (hasAddress) View.VISIBLE else View.GONE
        addressView.visibility = if (hasAddress) View.VISIBLE else View.GONE
        // With only a place set the string is "\n place", which trims to just the place; with only
        // a street it trims to the street.
        addressView.text = (contact.street + "\n" + contact.zipCode + " " + contact.place).trim()

        // An empty image URL falls back to the placeholder, so the previous contact's picture does
        // not remain.
        if (contact.imageUrl.isNotEmpty()) {
            ImageLoader.loadCircleImage(this, contact.imageUrl, profileImage)
        } else {
            profileImage.setImageResource(R.drawable.dummy_profile_circle)
        }
    }

    /**
     * Database and backend results write the same fields, and whichever arrives last decides what
     * is shown. The observer is tied to this service's lifecycle, so it stops when the service is
     * destroyed, and null database results are ignored.
     */
    private fun loadContacts(phoneNumber: String) {
        AppLog.debug("CallOverlayService", "loadContacts($phoneNumber)")
        lookingUp = true
        val callagentRepository = (this.application as CallAgentApplication).callAgentRepository
        callagentRepository.getLiveDataByNumber(phoneNumber).observe(this) { result ->
            if (result != null) {
                AppLog.debug("CallOverlayService", "received result from db for ${result.phoneNumber} (size: ${result.addresses.size})")
                lookingUp = false
                this.contacts = result.addresses
                scheduleUpdateUi()
            }
        }

        // Ask the backend as well; the result is stored and shown when it arrives
        Thread {
            GetContactsByPhoneNumber(this, phoneNumber).start(object : GetCustomersByPhoneNumberCallback {
                override fun onResponse(contacts: List<CallLogAddress>) {
                    AppLog.debug("CallOverlayService", "onResponse: $contacts")
                    AppLog.debug("CallOverlayService", "received result from backend for $phoneNumber (size: ${contacts.size})")

                    // attach the found addresses to the current call log
                    val callLogManager = CallLogManager.getInstance(this@CallOverlayService.applicationContext)
                    // When no call log is current, the addresses are only saved to the repository.
                    callLogManager.currentCallLog.let {
                        if (it != null) {
                            it.addresses = contacts
                        }
                    }

                    (this@CallOverlayService.application as CallAgentApplication).callAgentRepository
                        .saveAddressesAsync(phoneNumber, contacts)

                    // This runs on the worker thread; the fields are then read on the main thread
                    // when the posted updateUi runs.
                    lookingUp = false
                    this@CallOverlayService.contacts = contacts
                    scheduleUpdateUi()
                }

                // Registers a retry with CallLogManager that reruns the whole lookup when the
                // listener fires, in place of an earlier one, and none once the service is
                // destroyed. contacts keeps its previous value; if that value is null, the
                // failure message shows.
                override fun onFailure(message: String?) {
                    AppLog.debug("CallOverlayService", "onFailure: $message")
                    val callLogManager = CallLogManager.getInstance(this@CallOverlayService.applicationContext)
                    retryCallback?.let { callLogManager.removeListener(it) }
                    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                        return
                    }
                    retryCallback = {
                        loadContacts(phoneNumber)
                    }
                    callLogManager.addListener(retryCallback)
                    // Clearing lookingUp lets updateUi leave the progress state and show cached
                    // contacts or the failure message.
                    lookingUp = false
                    scheduleUpdateUi()
                }
            })
        }.start()
    }
    /**
     * On Android O and later the channel has to exist before startForeground posts a notification
     * on it. IMPORTANCE_NONE keeps that notification out of sight.
     */
    private fun startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            val name = "Call Agent Service"
            val importance = NotificationManager.IMPORTANCE_NONE
            val mChannel = NotificationChannel(
                "on_office_call_overlay",
                name,
                importance
            )
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)
        }

        // Create the notification to display while the service is running
        startForeground(notificationId, buildNotification())
    }

    /**
     * Goes into the foreground before the permission check, so the notification appears even when
     * no overlay can be drawn. In that case the method returns early, the views stay unbound and
     * overlayVisible stays false.
     */
    override fun onCreate() {
        super.onCreate()
        startForegroundNotification()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Toast.makeText(
                this, getString(R.string.display_overlay_permission_not_granted), Toast.LENGTH_SHORT
            ).show()
            return
        }


        // Inflated without a parent because the layout becomes the dialog's content view below.
        val callLayout = LayoutInflater.from(this).inflate(R.layout.overlay_call, null)

        val builder = androidx.appcompat.app.AlertDialog.Builder(ContextThemeWrapper(this, R.style.CallAgentborderlessDialog))

        phoneNumberView = callLayout.findViewById<TextView>(R.id.tvNumber)
        nameView = callLayout.findViewById<TextView>(R.id.tvName)
        nameBoldView = callLayout.findViewById<TextView>(R.id.tvNameBold)
        addressView = callLayout.findViewById<TextView>(R.id.tvAddress)
        companyView = callLayout.findViewById<TextView>(R.id.tvCompany)
        profileImage = callLayout.findViewById<AppCompatImageView>(R.id.ivProfile)
        nextButton = callLayout.findViewById<AppCompatImageView>(R.id.btnNext)
        previousButton = callLayout.findViewById<AppCompatImageView>(R.id.btnPrevious)
        indicatorView = callLayout.findViewById<IndicatorView>(R.id.indicatorView)
        amountContactsView = callLayout.findViewById<TextView>(R.id.tvAmountContacts)
        addressTitleView = callLayout.findViewById<TextView>(R.id.tvAddressTitle)
        companyTitleView = callLayout.findViewById<TextView>(R.id.tvCompanyTitle)
        progressBar = callLayout.findViewById<ProgressBar>(R.id.progressLoading)

        builder.setView(callLayout)

        val alert = builder.create()

        // Requesting the no-title feature has to happen before show(), which installs the content.
        alert.window?.requestFeature(Window.FEATURE_NO_TITLE)

        // set layout
        val isAtLeastO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        // System windows need TYPE_APPLICATION_OVERLAY from Android O on; older versions use
        // TYPE_SYSTEM_ALERT.
        val windowType =
            if (isAtLeastO) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        alert.window?.setType(windowType)
        alert.setCanceledOnTouchOutside(true)
        alert.show()

        val params = WindowManager.LayoutParams()
        params.x = 0
        params.gravity = Gravity.TOP

        val window = alert.window!!
        // FLAG_NOT_FOCUSABLE keeps key focus away from the overlay, and touches outside it reach
        // the window behind. FLAG_SHOW_WHEN_LOCKED lets it appear over the lock screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setGravity(Gravity.CENTER)

        params.copyFrom(window.attributes)

        // Width, height and y are set after copyFrom so the copied window attributes do not
        // replace them.
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Restores the vertical position saved by the last drag.
        val y = TokenPrefs.getOverlayPositionY(this)
        params.y = y
        window.attributes = params

        // Closing dismisses the dialog and stops the service, which leads to onDestroy.
        callLayout.findViewById<AppCompatImageView>(R.id.btnClose).setOnClickListener {
            alert.dismiss()
            stopSelf()
        }

        // set touch behaviour
        callLayout.setOnTouchListener(object : View.OnTouchListener {
            var startWindowY = 0
            var startTouchY = 0f
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        startWindowY = params.y
                        startTouchY = event.rawY

                        return true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val y = event.rawY
                        val offset = (y - startTouchY).toInt()
                        params.y = startWindowY + offset
                        window.attributes = params
                        return true
                    }

                    MotionEvent.ACTION_UP -> {
                        TokenPrefs.setOverlayPositionY(params.y, this@CallOverlayService)
                        return true
                    }
                }
                return false
            }
        })

        this.overlayDialog = alert
        overlayVisible = true
        scheduleUpdateUi()
    }

    /**
     * super.onDestroy() moves the lifecycle to DESTROYED, which makes late calls to updateUi and
     * onFailure stop early.
     */
    override fun onDestroy() {
        AppLog.debug("CallOverlayService", "onDestroy called")
        super.onDestroy()

        overlayDialog?.dismiss()
        val callLogManager = CallLogManager.getInstance(this.applicationContext)
        retryCallback?.let { callLogManager.removeListener(it) }
    }

    /**
     * Accepts only the first intent that carries the phone number extra, and only while overlay
     * permission is granted. It then starts the lookup and posts one render, so the looking-up
     * state appears at once.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppLog.debug("CallOverlayService", "onStartCommand()")
        super.onStartCommand(intent, flags, startId)

        // Repeated or empty start intents are ignored, so a running lookup is never restarted or
        // given a different number.
        if (started || intent == null || !intent.hasExtra("INTENT_EXTRA_PHONE_NUMBER")) {
            AppLog.debug("CallOverlayService", "already started; or missing intent; skipping")
            return START_NOT_STICKY
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Toast.makeText(
                applicationContext, getString(R.string.display_overlay_permission_not_granted), Toast.LENGTH_SHORT
            ).show()
            return START_NOT_STICKY
        }

        started = true
        phoneNumber = intent.getStringExtra("INTENT_EXTRA_PHONE_NUMBER")!!
        AppLog.debug("CallOverlayService", "starting...")
        AppLog.debug("CallOverlayService", "phoneNumber: $phoneNumber")
        loadContacts(phoneNumber!!)
        AppLog.debug("CallOverlayService", "showing call overlay()")
        scheduleUpdateUi()
        // Not restarted after a kill: a restart would show the overlay for no call.
        return START_NOT_STICKY
    }

}
