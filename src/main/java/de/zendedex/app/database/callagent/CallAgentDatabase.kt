/*
 * Room database of call logs and cached phone addresses, created once per process on first request
 * and brought up to date through CallLogMigrations. Its schema version is the constant
 * CallLogMigrations.OPEN_PHONE_SUPPORT. The instance methods only forward to CallLogDao. The
 * LiveData getters observe queries, while the plain calls run synchronously and, since this
 * builder does not allow main-thread queries, must be made off the main thread.
 */
package de.zendedex.app.database.callagent

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.calllog.dao.CallLogDao
import dao.CallLogMigrations
import app.calllog.model.PhoneAddresses
import de.zendedex.app.callagent.database.callagent.model.CallLog
import de.zendedex.app.callagent.model.CallLogAddress

@Database(entities = [CallLog::class], version = CallLogMigrations.OPEN_PHONE_SUPPORT)
abstract class CallAgentDatabase : RoomDatabase() {
    /**
     * Room generates the implementation of this DAO.
     */
    abstract val callLogDao: CallLogDao

    companion object {
        private var INSTANCE: CallAgentDatabase? = null

        /**
         * Synchronization makes concurrent first calls share a single build. Only the context from
         * the first call is used.
         */
        @Synchronized
        fun getDatabase(applicationContext: Context): CallAgentDatabase {
            if (INSTANCE == null) {
                INSTANCE =
                    Room.databaseBuilder(
                        applicationContext,
                        CallAgentDatabase::class.java, "callagent-db"
                    )
                        .addMigrations(*CallLogMigrations.all())
                        .build()
            }
            return INSTANCE!!
        }
    }

    /**
     * Forwards to archiveCallLog, not to a delete query.
     */
    fun deleteCallLog(id: Long) {
        callLogDao.archiveCallLog(id)
    }

    fun clearCallLogs() {
        callLogDao.deleteAllCallLogs()
    }

    /**
     * Removes only the cached phone addresses and leaves the call logs in place.
     */
    fun clearCache() {
        callLogDao.deleteAllPhoneAddresses()
    }

    fun getContactByNumber(number: String): LiveData<PhoneAddresses?> {
        return callLogDao.getPhoneAddressesByNumber(number)
    }


    fun getCallLogById(id: Long): LiveData<CallLog?> {
        return callLogDao.getCallLogById(id)
    }

    fun getAllCallLogs(): LiveData<List<CallLog>> {
        return callLogDao.getCallLogsLiveData()
    }

    fun getCallLogsByNumber(number: String): LiveData<List<CallLog>> {
        return callLogDao.getCallLogsByNumber(number)
    }

    /**
     * Stores the address list for the number, stamped with the current time in epoch milliseconds.
     */
    fun recordCall(number: String, addresses: List<CallLogAddress>) {
        callLogDao.insertPhoneAddresses(
            PhoneAddresses(number, addresses, System.currentTimeMillis())
        )
    }

    fun insertCallLog(callLog: CallLog) : Long {
        return callLogDao.insertCallLog(callLog)
    }

    fun updateCallLog(callLog: CallLog) {
        callLogDao.updateCallLog(callLog)
    }

    fun updateAddresses(rowId: Long, contacts: List<CallLogAddress>) {
        callLogDao.updateContacts(rowId, contacts)
    }
}
