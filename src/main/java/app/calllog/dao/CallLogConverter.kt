package app.calllog.dao

import app.calllog.model.CallType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.zendedex.app.callagent.model.CallLogAddress

/**
 * Column conversions of CallLogDaoImpl: the call type by its name, the addresses as a JSON array.
 */
class CallLogConverter {
    private val gson = Gson()
    private val addressListType = object : TypeToken<List<CallLogAddress>>() {}.type

    fun callTypeToString(callType: CallType): String = callType.name

    fun stringToCallType(value: String): CallType = CallType.valueOf(value)

    fun addressesToString(addresses: List<CallLogAddress>): String = gson.toJson(addresses, addressListType)

    fun stringToAddresses(value: String): List<CallLogAddress> = gson.fromJson(value, addressListType)
}
