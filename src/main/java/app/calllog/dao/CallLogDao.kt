package app.calllog.dao

import androidx.lifecycle.LiveData
import app.calllog.model.PhoneAddresses
import de.zendedex.app.callagent.database.callagent.model.CallLog
import de.zendedex.app.callagent.model.CallLogAddress

/**
 * The call log queries. CallLogDaoImpl holds the SQL; CallAgentDatabase_Impl creates it.
 */
interface CallLogDao {
    /** Not archived, newest first. */
    fun getCallLogsLiveData(): LiveData<List<CallLog>>

    fun getCallLogById(id: Long): LiveData<CallLog?>

    fun getCallLogsByNumber(number: String): LiveData<List<CallLog>>

    /** As [getCallLogsLiveData], once, on the calling thread. */
    fun getAllCallLogs(): List<CallLog>

    fun updateContacts(rowId: Long, addresses: List<CallLogAddress>)

    fun insertCallLog(callLog: CallLog): Long

    fun updateCallLog(callLog: CallLog)

    fun insertPhoneAddresses(phoneAddresses: PhoneAddresses)

    fun deleteAllCallLogs()

    fun deleteAllPhoneAddresses()

    fun getPhoneAddressesByNumber(number: String): LiveData<PhoneAddresses?>

    fun archiveCallLog(callId: Long)
}
