/*
 * Screen that lists the stored call logs and gives access to a settings popup. On creation it can
 * store or clear an access token passed in the intent, opens the permission screen if permissions
 * are missing, and then observes the view model's call log data. Each update is copied into a
 * single list that the adapter also reads, after which the list is redrawn and all call
 * notifications are cancelled. Each time the screen starts, the contact update worker is enqueued.
 */
package de.zendedex.app.callagent.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.Switch
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.callagent.notify.CallNotifier
import app.calllog.ui.CallLogAdapter
import app.common.AppLog
import app.common.PermissionHelper
import app.common.TokenManager
import app.common.TokenPrefs
import app.common.showToastLong

import callagent.viewmodel.CallLogViewModel

import de.zendedex.app.android.callagent.BuildConfig
import de.zendedex.app.android.callagent.R
import de.zendedex.app.base.activites.BaseActivity
import de.zendedex.app.base.backend.models.toAccessToken
import de.zendedex.app.callagent.database.callagent.model.CallLog
import de.zendedex.app.callagent.services.UpdateContactsWorker

class CallLogActivity : BaseActivity() {

  private lateinit var progressView: FrameLayout
  /**
   * The same list object is handed to CallLogAdapter, so it is only changed in place and the
   * adapter never needs a new list.
   */
  private val callLogs: MutableList<CallLog> = ArrayList()

  override fun getLayoutResId(): Int {
    return R.layout.activity_call_log
  }

  override fun getTitleResId(): Int {
    return 0
  }

  override fun getMenuResId(): Int {
    return 0
  }

  override fun onReturnFromBackground() {
  }

  private fun onCallLogsLoaded(callLogs: List<CallLog>?) {
    // A null update leaves the previous entries on screen, but the progress view is still hidden.
    if (callLogs != null) {
      this.callLogs.clear()
      this.callLogs.addAll(callLogs)
      refreshCallLogs()
    }
    progressView.visibility = View.GONE
  }

  private fun onBackClicked(view: View) {
    finish()
  }

  private fun onSettingsMenuClicked(view: View) {
    val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val popupView = inflater.inflate(R.layout.view_settings_menu, null)
    // The switch shows the opposite of the stored flag: checked means the call agent is active, so
    // an agent that is not deactivated appears switched on.
    popupView.findViewById<Switch>(R.id.settings_menu_deactivate_switch).isChecked =
        !TokenPrefs.isCallAgentDeactivated(this)
    popupView.findViewById<Switch>(R.id.settings_menu_deactivate_switch)
        .setOnCheckedChangeListener { cb, checked -> onSwitchChecked(cb, checked) }
    popupView.findViewById<TextView>(R.id.version_info)
        .text = String.format(getString(R.string.version_information), BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE)
    val popupWindow = PopupWindow(
        popupView,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    popupWindow.setBackgroundDrawable(null)
    // Lets touches outside the popup reach the window, so tapping elsewhere closes the menu.
    popupWindow.isOutsideTouchable = true
    popupWindow.showAsDropDown(view)
  }

  private fun onSwitchChecked(cb: CompoundButton, checked: Boolean) {
    // Stores the inverse of the switch state, so switching off saves deactivated as true.
    TokenPrefs.setCallAgentDeactivated(!checked, this)
  }

  private fun refreshCallLogs() {
    // Redrawing is posted to the UI thread, while the notifications are cancelled straight away on
    // the calling thread.
    runOnUiThread { updateListAndEmptyState() }
    CallNotifier.cancelAllNotifications(this)
  }

  private fun updateListAndEmptyState() {
    findViewById<RecyclerView>(R.id.rv_call_log).adapter?.notifyDataSetChanged()
    val emptyLayout = findViewById<TextView>(R.id.layout_empty)
    // The empty text appears only when the shared list has no entries, for example after a first
    // load that returned an empty list.
    emptyLayout.visibility = if (callLogs.size == 0) View.VISIBLE else View.GONE
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    progressView = findViewById(R.id.progress)
    // A token passed in the intent is stored before anything loads. If the extra is present but
    // yields no token, clearToken runs instead. Parse errors are only logged.
    if (intent.hasExtra("extra.token.json")) {
      try {
        val tkn = intent.getStringExtra("extra.token.json")?.run { toAccessToken() }
        if (tkn != null) {
          TokenManager.updateToken(
              tkn,
              intent.getStringExtra("extra.customer"),
              intent.getStringExtra("extra.username"),
              this,
              false
          )
        } else {
          TokenManager.clearToken(this, false)
        }
      } catch (e: Exception) {
        AppLog.debug("CallLogActivity", "error: ${e.message}")
      }
    }
    if (intent.getBooleanExtra("INTENT_EXTRA_LOADING_FAILED", false)) {
      showToastLong(this, R.string.entering_task_failed)
    }
    // The permission screen is started on top of this one, but setup below still runs, so the list
    // loads even while permissions are missing.
    if (!PermissionHelper.hasPermissions(this)) {
      val intent = Intent(this, AskPermissionActivity::class.java)
      startActivity(intent)
    }
    progressView.visibility = View.VISIBLE
    val vm = ViewModelProviders.of(this).get(CallLogViewModel::class.java)
    // The adapter is attached before the observer is registered, so the first data delivery
    // already has an adapter to notify.
    findViewById<RecyclerView>(R.id.rv_call_log).adapter = CallLogAdapter(callLogs, this)
    vm.getCallLogs().observe(this) { onCallLogsLoaded(it) }
    findViewById<RecyclerView>(R.id.rv_call_log).layoutManager = LinearLayoutManager(this)
    findViewById<ImageView>(R.id.back_button).setOnClickListener { onBackClicked(it) }
    findViewById<ImageView>(R.id.settings_menu_button).setOnClickListener { onSettingsMenuClicked(it) }
  }

  override fun onStart() {
    super.onStart()
    // Runs on every start, including each return from the background, not only when the activity
    // is first created.
    UpdateContactsWorker.enqueue(this)
  }

}
