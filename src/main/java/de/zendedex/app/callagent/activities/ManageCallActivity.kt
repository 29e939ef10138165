/*
 * Shows one call log entry, loaded through a view model by the row id in the intent, as ViewPager
 * pages: an overview page first when the call matched several addresses, then one page per
 * address, or a single page without an address. The page shown sets selectedAddress and
 * selectedContactId, which enable the callback and create-task actions and are saved and restored
 * across recreation. Those actions send requests through the call log repository and react to the
 * observed TaskResult. A stored task, a confirmed archive or back with several addresses hands the
 * log to the repository on a background thread and finishes. Attaching the number to a picked
 * address, and each onStart, enqueue a contacts update while the progress overlay shows.
 */
package de.zendedex.app.callagent.activities

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import androidx.work.Operation

import app.calllog.ui.TabPagerAdapter
import app.common.ConfirmDialog
import app.common.ContactHelper
import app.common.showMessageIfActive
import app.common.showStringRes

import callagent.viewmodel.CallLogViewModel

import de.zendedex.app.android.callagent.R
import de.zendedex.app.base.activites.BaseActivity
import de.zendedex.app.base.backend.AddPhoneNumberToAddress
import de.zendedex.app.base.backend.BackendCallback
import de.zendedex.app.base.backend.OnOfficeError
import de.zendedex.app.base.backend.models.AddPhoneNumberResponse
import de.zendedex.app.base.backend.models.Record
import de.zendedex.app.base.backend.models.parameters.Type
import de.zendedex.app.base.model.Address
import de.zendedex.app.callagent.database.callagent.model.CallLog
import de.zendedex.app.callagent.model.CallLogAddress
import de.zendedex.app.callagent.services.UpdateContactsWorker

import repository.TaskResult
import di.CallAgentComponent
import app.calllog.model.CallType
import fragments.CallLogFragment

import org.joda.time.DateTime

class ManageCallActivity : BaseActivity()
{
    /**
     * Id of the address on the page shown, or -1 when there is none (overview page, no address, or
     * a page past the list). It is saved in onSaveInstanceState and written into the log before
     * onBackPressed hands the log on.
     */
    private var selectedContactId: Int = -1
    /**
     * True when the log has more than one address; then page 0 is the overview and address pages
     * are shifted by one, and back goes through the repository instead of the default.
     */
    private var hasMultipleAddresses: Boolean = true
    private lateinit var progressView: FrameLayout
    /**
     * Set by the view model observer; populateViews and addPhoneNumberToAddress do nothing while
     * it is null.
     */
    private var callLog: CallLog? = null
    /**
     * Address used by the callback and create-task actions: the only address, the address page
     * shown, or the saved one on restore.
     */
    private var selectedAddress: CallLogAddress? = null
    private var pendingAddressCreation: Boolean = false

    /**
     * Only on RESULT_OK does the first Address in the "extra.data" list receive this call's
     * number; a cancel, a missing list or an empty list does nothing.
     */
    private val addressPicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult())
    {
        if (it.resultCode == Activity.RESULT_OK) {
            it.data?.getParcelableArrayListExtra<Address>("extra.data")?.filterIsInstance<Address>()?.firstOrNull()
                ?.let { address ->
                    addPhoneNumberToAddress(address)
                }
        }
    }

    /**
     * Attaches the call's number as a phone entry to the picked address, showing the progress
     * overlay while the request runs; without a number nothing is sent.
     */
    private fun addPhoneNumberToAddress(address: Address)
    {
        callLog?.phoneNumber?.let { phoneNumber ->
            progressView.visibility = View.VISIBLE
            AddPhoneNumberToAddress(
                address.id,
                Type.PHONE,
                phoneNumber,
                this
            )
                .execute(object : BackendCallback<Int, AddPhoneNumberResponse> {
                    // On failure the overlay is hidden and a short toast shown; contacts are not
                    // refreshed.
                    override fun onFailure(error: OnOfficeError) {
                        progressView.visibility = View.GONE
                        Toast.makeText(this@ManageCallActivity, getString(R.string.call_log_unable_to_add_phone_number), Toast.LENGTH_SHORT).show()
                    }

                    // The response content is not read; success hides this overlay and starts the
                    // contacts update, which shows it again while the worker runs.
                    override fun onResponse(response: List<Record<Int, AddPhoneNumberResponse>>?) {
                        progressView.visibility = View.GONE
                        updateContacts()
                    }
                })
        }
    }

    /**
     * Runs on each onStart and after a number was attached; on the first onStart the log may not
     * be loaded yet, so the worker gets a null row id.
     */
    private fun updateContacts()
    {
        progressView.visibility = View.VISIBLE
        // Progress stays visible only while the worker reports IN_PROGRESS. Observation is tied to
        // this activity's lifecycle.
        UpdateContactsWorker.enqueue(this, callLog?.rowId).observe(this) { result ->
            progressView.visibility = if (result is Operation.State.IN_PROGRESS) View.VISIBLE else View.GONE
        }
    }

    /**
     * Builds the whole screen from callLog each time the observed log emits: arrows, pages, every
     * button listener, then the selection kept in the log.
     */
    private fun populateViews() {
        callLog?.let {
            selectedContactId = it.selectedContactId
            // With zero or one address there is nothing to page through, so both arrows are
            // hidden.
            when {
                it.addresses.isEmpty() -> {
                    findViewById<ImageView>(R.id.nextArrow).visibility = View.GONE
                    findViewById<ImageView>(R.id.previousArrow).visibility = View.GONE
                }
                it.addresses.size == 1 -> {
                    findViewById<ImageView>(R.id.nextArrow).visibility = View.GONE
                    findViewById<ImageView>(R.id.previousArrow).visibility = View.GONE
                }
            }

            // Only an address page selects an address: here the page of a single address; with
            // several, the page shown (onPageSelected) or the restored selection.
            selectedAddress = it.addresses.singleOrNull()

            // Page order: with several addresses an overview fragment first, then one per address;
            // with none, a single page without address.
            val callLogFragments = mutableListOf<Fragment>()

            //Check whether the phone number is missing from the device contacts
            val numberNotInContacts = ContactHelper.hasContact(this, it.phoneNumber).not()

            // Runs before the adapter is set below; onPageSelected and the restore in onCreate
            // call it again once pages exist.
            updateNavArrows()
            hasMultipleAddresses = it.addresses.size > 1
            if (hasMultipleAddresses) {
                findViewById<ImageView>(R.id.nextArrow).visibility = View.VISIBLE
                findViewById<TextView>(R.id.pageCounter).visibility = View.VISIBLE
                findViewById<View>(R.id.pageCounterGroup).visibility = View.VISIBLE

                val callLogFragment = CallLogFragment().withCallLog(it)
                callLogFragments.add(callLogFragment)
                // The overview page starts with the action buttons faded and disabled, since no
                // address is selected on it.
                setActionButtonsVisible(false)
            }

            if (it.addresses.isEmpty()) {
                val callLogFragment = CallLogFragment()
                // The archived hint shows when the number is not in the device contacts or the log
                // does not have exactly one address; two addresses, for example, always show it.
                callLogFragment.bind(
                    address = null,
                    callLog = it,
                    showCallLogArchived = numberNotInContacts || it.addresses.size != 1
                )
                callLogFragments.add(callLogFragment)
            } else {
                it.addresses.forEach { address ->
                    val callLogFragment = CallLogFragment()
                    callLogFragment.bind(
                        address = address,
                        callLog = it,
                        showCallLogArchived = numberNotInContacts || it.addresses.size != 1
                    )
                    callLogFragments.add(callLogFragment)
                }
            }

            // Only a log with no address offers creating or adding one; with one or more addresses
            // all six views are hidden.
            val buttonsAndIconsVisibility = when {
                selectedAddress == null && it.addresses.isEmpty() -> View.VISIBLE
                else -> View.GONE
            }

            findViewById<ImageView>(R.id.createAddressIcon).visibility = buttonsAndIconsVisibility
            findViewById<TextView>(R.id.createAddressLabel).visibility = buttonsAndIconsVisibility
            findViewById<ImageView>(R.id.createAddressButton).visibility = buttonsAndIconsVisibility
            findViewById<ImageView>(R.id.addAddressIcon).visibility = buttonsAndIconsVisibility
            findViewById<TextView>(R.id.addAddressLabel).visibility = buttonsAndIconsVisibility
            findViewById<ImageView>(R.id.addAddressButton).visibility = buttonsAndIconsVisibility

            // Opens the address creation screen with this call's number as the "phone" extra; no
            // result is awaited.
            findViewById<ImageView>(R.id.createAddressIcon).setOnClickListener { _ ->
                pendingAddressCreation = true
                startActivity(
                    Intent("de.zendedex.app.android.CREATE_ADDRESS")
                        .putExtra("phone", it.phoneNumber)
                )
            }
            // Lets the user pick an existing address; the answer arrives in addressPicker.
            findViewById<ImageView>(R.id.addAddressIcon).setOnClickListener { _ ->
                addressPicker.launch(Intent("de.zendedex.app.android.ADD_ADDRESS"))
            }

            val adapter = TabPagerAdapter(supportFragmentManager, callLogFragments.toTypedArray())
            findViewById<ViewPager>(R.id.viewPager).apply {
                this.adapter = adapter
                addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                    // With three addresses, position 0 clears the selection, and position 2 gives
                    // index 1 and selects the second address. A position past the list also clears
                    // it. The id is written to both the log and the field.
                    override fun onPageSelected(position: Int) {
                        // With several addresses the first page is the call log overview
                        val indexOffset = if (hasMultipleAddresses) 1 else 0
                        if (hasMultipleAddresses && position == 0) {
                            setActionButtonsVisible(false)
                            it.selectedContactId = -1
                            selectedContactId = -1
                        } else {
                            val currentIndex = position - indexOffset
                            if (it.addresses.size > currentIndex) {
                                setActionButtonsVisible(true)
                                selectedAddress = it.addresses[currentIndex]
                                it.selectedContactId = selectedAddress!!.id
                                selectedContactId = selectedAddress!!.id
                            } else {
                                setActionButtonsVisible(false)
                                it.selectedContactId = -1
                                selectedContactId = -1
                            }
                        }
                        updateNavArrows()
                    }

                    override fun onPageScrollStateChanged(state: Int) {}
                })
            }

            // Each arrow moves one page with a smooth scroll; ViewPager clamps the target to the
            // page range, and onPageSelected then updates the arrows.
            findViewById<ImageView>(R.id.nextArrow).setOnClickListener {
                findViewById<ViewPager>(R.id.viewPager).setCurrentItem(
                    findViewById<ViewPager>(R.id.viewPager).currentItem + 1, true
                )
            }
            findViewById<ImageView>(R.id.previousArrow).setOnClickListener {
                findViewById<ViewPager>(R.id.viewPager).setCurrentItem(
                    findViewById<ViewPager>(R.id.viewPager).currentItem - 1, true
                )
            }

            // The button and its label and check are dimmed to 0.3 while the request runs and
            // restored to full opacity after any result.
            findViewById<ImageView>(R.id.callbackButton).setOnClickListener { _ ->
                findViewById<ImageView>(R.id.callbackButton).alpha = 0.3f
                findViewById<TextView>(R.id.callbackLabel).alpha = 0.3f
                findViewById<ImageView>(R.id.callbackCheck).alpha = 0.3f

                val taskResultObserver = Observer<TaskResult> { result ->
                    when {
                        // `== true` treats a null value as not created.
                        result.status.isSuccess && result.value == true -> {
                            // On success the label turns white with the created text, the check
                            // icon is tinted white, and the button gets the answered-call
                            // background.
                            findViewById<TextView>(R.id.callbackLabel).setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
                            findViewById<TextView>(R.id.callbackLabel).text = getString(R.string.created_callback_task)

                            findViewById<ImageView>(R.id.callbackCheck).setImageResource(R.drawable.ic_check_white_24dp)
                            findViewById<ImageView>(R.id.callbackCheck).setColorFilter(ContextCompat.getColor(this, R.color.colorWhite), PorterDuff.Mode.SRC_IN)

                            findViewById<ImageView>(R.id.callbackButton).setBackgroundColor(ContextCompat.getColor(this, R.color.colorCallAnswered))
                        }
                        // Error code "252" shows a fixed string resource instead of the server
                        // message.
                        result.status.error?.code == "252" -> {
                            showStringRes(this, R.string.error_task_kind_phone_deactivated)
                        }
                        else -> {
                            // Other failures show the error message, or a generic retry text when
                            // there is none.
                            showMessageIfActive(this, result.status.error?.message ?: getString(R.string.entering_failed_please_try_again))
                        }
                    }

                    findViewById<ImageView>(R.id.callbackButton).alpha = 1f
                    findViewById<TextView>(R.id.callbackLabel).alpha = 1f
                    findViewById<ImageView>(R.id.callbackCheck).alpha = 1f
                }

                // Requests a callback task for the selected address and number; the result is
                // observed with this activity's lifecycle.
                CallAgentComponent.of(this).callLogRepository
                    .createCallbackTask(this, selectedAddress!!, it.phoneNumber)
                    .observe(this, taskResultObserver)
            }

            //Archive button -----------------------------------------------------------------------------------------
            findViewById<ImageView>(R.id.archiveButton).setOnClickListener { _ ->
                ConfirmDialog.showConfirm(this) { confirmed ->
                    if (confirmed) {
                        // Runs off the main thread. archived is set on the in-memory log before
                        // the row is deleted.
                        Thread {
                            it.archived = true
                            CallAgentComponent.of(this).callLogRepository.deleteCallLogById(it.rowId)
                            // finish is called from the background thread once the repository call
                            // returns.
                            finish()
                        }.start()
                    } else {
                        // Declining acts like back, so with several addresses the log also takes
                        // onBackPressed's repository path.
                        onBackPressed()
                    }
                }
            }

            //Callback button ----------------------------------------------------------------------------------------
            findViewById<ImageView>(R.id.callbackButton).isEnabled = selectedAddress != null
            // Before any page is selected, callback and create-task are usable only when
            // selectedAddress is already set, that is, with exactly one address.
            findViewById<ImageView>(R.id.callbackButton).alpha = if (selectedAddress != null) 1.0f else 0.3f

            //Create task button ------------------------------------------------------------------------------------
            findViewById<TextView>(R.id.createTaskButton).isEnabled = selectedAddress != null
            findViewById<TextView>(R.id.createTaskButton).alpha = if (selectedAddress != null) 1f else 0.3f
            // Stores the call as a record for the selected address with optional notes; on success
            // the log is archived and removed, as with the archive button.
            findViewById<TextView>(R.id.createTaskButton).setOnClickListener { _ ->
                progressView.visibility = View.VISIBLE

                val taskResultObserver = Observer<TaskResult> { result ->
                    when {
                        result.status.isSuccess && result.value == true -> {
                            showMessageIfActive(this, getString(R.string.successfully_stored_task))
                            Thread {
                                it.archived = true
                                CallAgentComponent.of(this).callLogRepository.deleteCallLogById(it.rowId)
                                finish()
                            }.start()
                        }
                        else -> {
                            showMessageIfActive(this, result.status.error?.message ?: getString(R.string.failed_storing_task_try_again_or_cancel))
                        }
                    }
                    // The overlay is hidden after any result, success or failure.
                    progressView.visibility = View.GONE
                }

                // Input "call back" becomes a newline, the call_notes label, a colon, two spaces,
                // then "call back"; empty input gives null notes.
                val notes = if (findViewById<EditText>(R.id.notesInput).text.toString().isNotEmpty()) {
                    "\n${getString(R.string.call_notes)}:  ${findViewById<EditText>(R.id.notesInput).text}"
                } else {
                    null
                }

                CallAgentComponent.of(this)
                    .callLogRepository
                    .run {
                        // Missed and rejected calls use the missed-call request, with the flag
                        // true only for INCOMING_MISSED; outgoing and all other types send both
                        // start and end times.
                        when (it.callType) {
                            CallType.INCOMING_MISSED, CallType.REJECTED -> {
                                createMissedCallLog(
                                    this@ManageCallActivity,
                                    DateTime(it.callStart),
                                    selectedAddress!!,
                                    notes,
                                    it.callType == CallType.INCOMING_MISSED
                                )
                            }
                            CallType.OUTGOING -> createOutgoingCallLog(this@ManageCallActivity, DateTime(it.callStart), DateTime(it.callEnd), selectedAddress!!, notes)
                            else -> createIncomingCallLog(this@ManageCallActivity, DateTime(it.callStart), DateTime(it.callEnd), selectedAddress!!, notes)
                        }
                    }.observe(this, taskResultObserver)
            }

            // Restores a selection kept in the log: the overview page shifts address pages by one,
            // so the address at index 1 opens page 2. An address not in the list gives index -1
            // and page 0.
            if (hasMultipleAddresses && it.selectedContactId != -1) {
                it.selectedAddress?.let { address ->
                    val selectedContactIndex = it.addresses.indexOf(address)
                    findViewById<ViewPager>(R.id.viewPager).setCurrentItem(selectedContactIndex + 1)
                }
            }

            findViewById<ScrollView>(R.id.scrollView).apply {
                // Posted 200 ms later so it runs after the views changed above have been laid out.
                postDelayed({ fullScroll(View.FOCUS_UP) }, 200L)
            }
        }
    }

    /**
     * Fades the callback views and the create-task button to full or 0.3 opacity over 400 ms, and
     * enables the two buttons only when visible.
     */
    private fun setActionButtonsVisible(visible: Boolean) {
        val animate: View.() -> Unit = AlphaFadeAction(visible, 400L)
        listOf(
            findViewById<ImageView>(R.id.callbackCheck),
            findViewById<TextView>(R.id.callbackLabel),
            findViewById<TextView>(R.id.createTaskButton),
            findViewById<ImageView>(R.id.callbackButton)
        ).forEach(animate)

        findViewById<ImageView>(R.id.callbackButton).isEnabled = visible
        findViewById<TextView>(R.id.createTaskButton).isEnabled = visible
    }

    /**
     * onCreate's updateView reads both values back after populateViews, so they override the
     * selection populateViews set.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt("KEY_SELECTED_CONTACT_ID", selectedContactId)
        outState.putParcelable("KEY_SELECTED_CONTACT", selectedAddress)
    }

    /**
     * Hides previous on the first page and next on the last; with four pages, item 3 hides next.
     * Without an adapter the count is taken as 1, so item 0 hides both.
     */
    private fun updateNavArrows() {
        findViewById<ImageView>(R.id.previousArrow).visibility = when(findViewById<ViewPager>(R.id.viewPager).currentItem) {
            0 -> View.INVISIBLE
            else -> View.VISIBLE
        }

        findViewById<ImageView>(R.id.nextArrow).visibility = when(findViewById<ViewPager>(R.id.viewPager).currentItem) {
            (findViewById<ViewPager>(R.id.viewPager).adapter?.count ?: 1) - 1 -> View.INVISIBLE
            else -> View.VISIBLE
        }
    }

    override fun getLayoutResId(): Int
    {
        return R.layout.activity_manage_call
    }

    override fun getMenuResId(): Int
    {
        return 0
    }

    override fun getTitleResId(): Int
    {
        return 0
    }

    /**
     * With several addresses, the current selection is written into the log, and the log goes to
     * the repository's deleteCallLog on a background thread before finishing. Otherwise back works
     * as usual.
     */
    override fun onBackPressed()
    {
        if (hasMultipleAddresses)
        {
            callLog?.let { log ->
                progressView.visibility = View.VISIBLE
                log.selectedContactId = selectedContactId
                Thread {
                    CallAgentComponent.of(this)
                        .callLogRepository
                        .deleteCallLog(log)

                    finish()
                }.start()
            }
        }
        else
        {
            super.onBackPressed()
        }
    }

    /**
     * The overlay stays visible until the log arrives; a missing id extra becomes -1.
     */
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        progressView = findViewById(R.id.progress)
        progressView.visibility = View.VISIBLE

        val callLogId = intent.getLongExtra("INTENT_EXTRA_CALL_LOG_ID", -1)

        val callLogViewModel = ViewModelProvider(this).get(CallLogViewModel::class.java)
        // Runs on the UI thread: rebuilds the views, puts any saved selection on top, shows the
        // action buttons again for a saved id other than -1, then hides the overlay.
        val updateView: () -> Unit = {
            runOnUiThread {
                populateViews()
                //Restore state
                if (savedInstanceState != null)
                {
                    selectedContactId = savedInstanceState.getInt("KEY_SELECTED_CONTACT_ID")
                    selectedAddress = savedInstanceState.getParcelable("KEY_SELECTED_CONTACT")
                    if (selectedContactId != -1) {
                        setActionButtonsVisible(true)
                    }
                    updateNavArrows()
                }

                progressView.visibility = View.GONE
            }
        }

        // Each emitted log replaces the field and rebuilds the screen.
        callLogViewModel.getCallLog(callLogId).observe(this) {
            callLog = it
            populateViews()
            updateView()
        }
    }

    override fun onReturnFromBackground()
    {
    }

    override fun onNewIntent(intent: Intent)
    {
        super.onNewIntent(intent)
        // A tap on another call's notification reaches this screen here (CLEAR_TOP|SINGLE_TOP):
        // that call opens on a new screen.
        if (intent.getLongExtra("INTENT_EXTRA_CALL_LOG_ID", -1) != callLog?.rowId) {
            finish()
            // Starts the other call's screen after this one finishes, using a copy of the new
            // intent with its flags cleared.
            startActivity(Intent(intent).setFlags(0))
        }
    }

    override fun onStart()
    {
        super.onStart()

        // Contacts are refreshed each time the screen becomes visible.
        updateContacts()
    }
}
