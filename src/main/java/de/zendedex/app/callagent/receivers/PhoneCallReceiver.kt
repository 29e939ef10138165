/*
 * Turns raw phone-state broadcasts into call-level callbacks for subclasses. The tracked state is
 * static, so it carries over between broadcasts and only one call is tracked at a time. onReceive
 * skips all work when the call agent is deactivated or no username is stored. It records the
 * dialed number from outgoing-call broadcasts and maps EXTRA_STATE to PhoneState.
 * handleStateChange then compares the new state with the previous one: RINGING starts an incoming
 * call, OFFHOOK either starts an outgoing call or answers a ringing one, and IDLE ends the call
 * and resets the call fields.
 */
package de.zendedex.app.callagent.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import app.common.TokenManager
import app.common.TokenPrefs
import app.common.AppLog.debug
import app.common.AppLog.warning
import telephony.CallDirection
import telephony.PhoneState
import java.util.Date

abstract class PhoneCallReceiver : BroadcastReceiver() {

    /**
     * These fields live in the companion object, so every receiver instance reads and writes the
     * same values.
     */
    companion object {
        private var phoneNumber: String? = null
        private var state = PhoneState.IDLE
        private var callStartDate: Date? = null
        private var callType = CallDirection.UNKNOWN
    }

    protected abstract fun onIncomingCallReceived(context: Context, phoneNumber: String, dateTime: Date)
    protected abstract fun onIncomingCallEnded(context: Context, phoneNumber: String, start: Date, end: Date)
    protected abstract fun onOutgoingCallStarted(context: Context, phoneNumber: String, dateTime: Date)
    protected abstract fun onOutgoingCallEnded(context: Context, phoneNumber: String, start: Date, end: Date)
    protected abstract fun onMissedOrRejectedCall(context: Context, phoneNumber: String, dateTime: Date)
    protected abstract fun onIncomingCallAnswered(context: Context, phoneNumber: String, dateTime: Date)

    override fun onReceive(context: Context, intent: Intent) {
        debug("PhoneCallReceiver", "onReceive()")

        TokenManager.requestTokens(context)
        // Skipped broadcasts leave the tracked state unchanged, so transitions that happen while
        // deactivated are not seen.
        if (TokenPrefs.isCallAgentDeactivated(context) || TokenManager.getUserName(context).isEmpty()) {
            debug("PhoneCallReceiver", "deactivated, or not logged in; skipping")
            return
        }

        val extras = intent.extras
        if (extras == null) {
            warning("PhoneCallReceiver", "no extras found; skipping")
            return
        }

        var incomingNumber: String?

        if (intent.action == Intent.ACTION_NEW_OUTGOING_CALL) {
            // Only the dialed number is stored here; the later OFFHOOK state broadcast starts the
            // outgoing call.
            phoneNumber = extras.getString(Intent.EXTRA_PHONE_NUMBER)
            return
        } else {
            val stateStr = extras.getString(TelephonyManager.EXTRA_STATE)
            incomingNumber = extras.getString(TelephonyManager.EXTRA_INCOMING_NUMBER)

            val newState =
                if (stateStr == TelephonyManager.EXTRA_STATE_IDLE) {
                    PhoneState.IDLE
                } else if (stateStr == TelephonyManager.EXTRA_STATE_OFFHOOK) {
                    PhoneState.OFFHOOK
                } else if (stateStr == TelephonyManager.EXTRA_STATE_RINGING) {
                    PhoneState.RINGING
                } else {
                    null
                }

            // An unknown state string or a missing number drops the broadcast without touching the
            // tracked state.
            if (newState == null || incomingNumber == null)
                return

            debug("PhoneCallReceiver", "state: $newState; number: $incomingNumber")
            handleStateChange(context, newState, incomingNumber)
        }
    }

    private fun handleStateChange(context: Context, newState: PhoneState, number: String) {
        // A repeated state is ignored, so each transition fires its callback once.
        if (state === newState) {
            debug("PhoneCallReceiver", "state has not changed; skipping")
            return
        }

        debug("PhoneCallReceiver", "$number: $state -> $newState")
        when (newState) {
            PhoneState.RINGING -> {
                callType = CallDirection.INCOMING
                phoneNumber = number
                val date = Date()
                onIncomingCallReceived(context, number, date)
                callStartDate = date
            }
            PhoneState.OFFHOOK -> {
                // For example, IDLE to OFFHOOK is an outgoing call, while RINGING to OFFHOOK with
                // the same number is an answered call.
                if (state != PhoneState.RINGING) {
                    callType = CallDirection.OUTGOING
                    phoneNumber = number
                    val date = Date()
                    onOutgoingCallStarted(context, number, date)
                    callStartDate = date
                } else if (number == phoneNumber) {
                    val date = Date()
                    onIncomingCallAnswered(context, number, date)
                    // The start date moves to the time of answering, so the start passed to
                    // onIncomingCallEnded is the answer time, not the ring time.
                    callStartDate = date
                } else {
                    // On a mismatch the direction stays INCOMING and the start stays at ring time,
                    // but the state still becomes OFFHOOK.
                    warning("PhoneCallReceiver", "call answered; numbers to not match")
                }
            }
            PhoneState.IDLE -> {
                // IDLE with no tracked call, or with a different number, drops the tracked call
                // without any callback.
                if (phoneNumber == null || phoneNumber != number || callStartDate == null) {
                    warning("PhoneCallReceiver", "Illegal state; number not matching, or no active call")
                    resetCallState()
                } else if (state == PhoneState.RINGING) {
                    onMissedOrRejectedCall(context, number, callStartDate!!)
                    resetCallState()
                } else if (callType == CallDirection.INCOMING) {
                    onIncomingCallEnded(context, number, callStartDate!!, Date())
                    resetCallState()
                } else if (callType == CallDirection.OUTGOING) {
                    onOutgoingCallEnded(context, number, callStartDate!!, Date())
                    resetCallState()
                }
            }
            else -> {}
        }

        // The new state is stored after every transition that gets this far, including
        // illegal-state resets.
        state = newState
    }

    /**
     * The phone state itself is not reset here; handleStateChange sets it to the new state
     * afterwards.
     */
    private fun resetCallState() {
        debug("PhoneCallReceiver", "reset states")
        phoneNumber = null
        callStartDate = null
        callType = CallDirection.UNKNOWN
    }
}
