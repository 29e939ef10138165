package app.calllog.model

import de.zendedex.app.callagent.model.CallLogAddress

/**
 * The addresses found for a phone number, cached in the phone_addresses table.
 */
data class PhoneAddresses(val phoneNumber: String, val addresses: List<CallLogAddress>, val insertTimestamp: Long)
