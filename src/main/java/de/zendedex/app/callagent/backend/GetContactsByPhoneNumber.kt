/*
 * Looks up contacts for a phone number in two backend requests: SearchPhoneNumber returns matching
 * record ids, then SearchAddressByIds fetches the details for those ids and maps each one into a
 * CallLogAddress. A 20-second timeout is posted on the main looper when start runs. The running
 * flag makes sure that only the first of timeout, failure or response reaches the caller. After
 * finish clears the flag, the same instance can be started again.
 */
package de.zendedex.app.callagent.backend

import android.content.Context
import android.os.Handler
import android.os.Looper

import app.common.AppLog
import app.common.TokenManager

import de.zendedex.app.base.backend.BackendCallback
import de.zendedex.app.base.backend.OnOfficeError
import de.zendedex.app.base.backend.SearchAddressByIds
import de.zendedex.app.base.backend.SearchPhoneNumber
import de.zendedex.app.base.backend.models.Address
import de.zendedex.app.base.backend.models.AddressDetail
import de.zendedex.app.base.backend.models.Record
import de.zendedex.app.callagent.model.CallLogAddress

class GetContactsByPhoneNumber(
    private val context: Context,
    private val phoneNumber: String
) {

  /**
   * Reports a timeout only if the lookup is still running; if finish already ran, the removed or
   * late runnable does nothing.
   */
  private inner class TimeoutRunnable(
      private val callback: GetCustomersByPhoneNumberCallback
  ) : Runnable {
    override fun run() {
      if (running) {
        finish(callback, false, null, "a timeout happened")
      }
    }
  }

  private var timeoutRunnable: TimeoutRunnable? = null
  private val timeoutHandler = Handler(Looper.getMainLooper())
  /**
   * Set by start and cleared only in finish. It is the single guard that keeps the caller from
   * being notified twice.
   */
  private var running = false

  private fun finish(
      callback: GetCustomersByPhoneNumberCallback,
      success: Boolean,
      addresses: List<CallLogAddress>?,
      errorMessage: String? = null
  ) {
    // Example: the timeout fires while SearchAddressByIds is still pending, so onFailure("a
    // timeout happened") is called and running becomes false; the later response then calls
    // finish, which does nothing.
    if (running) {
      running = false
      timeoutRunnable?.run { timeoutHandler.removeCallbacks(this) }
      timeoutRunnable = null
      // A success without an address list is reported as a failure, with whatever error message
      // was passed, possibly null.
      if (success && addresses != null) {
        callback.onResponse(addresses)
      } else {
        callback.onFailure(errorMessage)
      }
    }
  }

  fun start(callback: GetCustomersByPhoneNumberCallback) {
    if (running) {
      // A second start while a lookup is pending fails only the new callback; the first lookup and
      // its timeout continue.
      callback.onFailure("already started")
    } else {
      running = true
      timeoutRunnable = TimeoutRunnable(callback)
      timeoutHandler.postDelayed(timeoutRunnable!!, TIMEOUT)
      val token = TokenManager.token
      // A missing token is only logged; the search is still sent.
      if (token == null) {
        AppLog.debug(TAG, "no token available!")
      } else {
        AppLog.debug(TAG, "using token: ${token.print()}")
      }
      AppLog.debug(TAG, "searching phone number: $phoneNumber")
      SearchPhoneNumber(phoneNumber, context).execute(object : BackendCallback<Int, Address> {
        override fun onFailure(error: OnOfficeError) {
          finish(callback, false, null, error.message)
        }

        override fun onResponse(recordSet: List<Record<Int, Address>>?) {
          // A null record set is treated like no matches.
          val ids = recordSet?.map { it.id } ?: emptyList()
          AppLog.debug(TAG, "ids found (${ids.size}): ${ids.joinToString(", ")}")
          if (ids.isEmpty()) {
            // With no matching ids, the second request is skipped and success is reported with an
            // empty list.
            finish(callback, true, emptyList())
          } else {
            SearchAddressByIds(ids, context).execute(object : BackendCallback<Int, AddressDetail> {
              override fun onFailure(error: OnOfficeError) {
                finish(callback, false, null, error.message)
              }

              override fun onResponse(recordSet: List<Record<Int, AddressDetail>>?) {
                val addresses = ArrayList<CallLogAddress>()
                recordSet?.forEach {
                  addresses.add(CallLogAddress(
                      it.id,
                      it.elements.anrede,
                      it.elements.firstname,
                      it.elements.name,
                      it.elements.phone,
                      it.elements.company,
                      it.elements.email,
                      it.elements.country,
                      it.elements.citycode,
                      it.elements.city,
                      it.elements.street,
                      it.elements.imageUrl,
                      it.elements.kdNr,
                      it.elements.companyAddon,
                      it.elements.fax,
                      it.elements.website,
                      it.elements.title,
                  ))
                }
                AppLog.debug(TAG, "addresses (${addresses.size}): ${addresses.joinToString(", ") {
                  it.surname
                }} ")
                finish(callback, true, addresses)
              }
            })
          }
        }
      })
    }
  }
}
private const val TAG = "GetContactsByPhoneNumber"
/**
 * Timeout in milliseconds for the whole lookup, counted from start: 20000 ms is 20 seconds.
 */
private const val TIMEOUT = 20000L
