/*
 * Receives the contacts a phone number lookup found, or its error message.
 */
package de.zendedex.app.callagent.backend

import de.zendedex.app.callagent.model.CallLogAddress

interface GetCustomersByPhoneNumberCallback {

  fun onResponse(addresses: List<CallLogAddress>)
  fun onFailure(errorMessage: String?)

}
