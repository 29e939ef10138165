/*
 * Refreshes the contact addresses stored on call logs by looking up each log's phone number in the
 * backend and writing the answers back to the database. enqueue schedules a one-time run that
 * needs a network connection and passes an optional row id. doWork loads the call logs, keeps one
 * or all of them, starts one lookup per log, then polls a shared pending counter until every
 * PhoneLookupCallback has counted down. A second shared counter of failed lookups decides between
 * success and failure, and any exception thrown while starting or waiting also ends in failure.
 */
package de.zendedex.app.callagent.services

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import de.zendedex.app.callagent.backend.GetContactsByPhoneNumber
import de.zendedex.app.callagent.backend.GetCustomersByPhoneNumberCallback
import de.zendedex.app.callagent.database.callagent.model.CallLog
import de.zendedex.app.callagent.model.CallLogAddress
import de.zendedex.app.database.callagent.CallAgentDatabase
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UpdateContactsWorker(private val context: Context, params: WorkerParameters) : Worker(context, params) {

    /**
     * Shares the counters with doWork; the lookups answer on other threads, so they are atomic.
     * Every response must decrement pending exactly once, or the wait loop in doWork never ends.
     */
    class PhoneLookupCallback(private val database : CallAgentDatabase, private val log : CallLog, private val pending : AtomicInteger, private val failures : AtomicInteger) : GetCustomersByPhoneNumberCallback {
        /**
         * A failed lookup still gives up its pending slot, so the wait in doWork ends and the run
         * reports failure.
         */
        override fun onFailure(message: String?) {
            failures.incrementAndGet()
            pending.decrementAndGet()
        }

        override fun onResponse(addressList: List<CallLogAddress>) {
            // The database write runs on an IO coroutine, and pending is decremented on the main
            // thread only after updateAddresses returns, so doWork cannot finish before the row is
            // written.
            CoroutineScope(Dispatchers.IO).launch {
                database.updateAddresses(log.rowId, addressList)

                withContext(Dispatchers.Main) {
                    pending.decrementAndGet()
                }
            }
        }
    }

    override fun doWork(): Result {
        // -1 means "all call logs"; enqueue writes -1 when no id is given.
        val id = inputData.getLong("extra.id", -1)
        val database = CallAgentDatabase.getDatabase(context)
        // Every log is loaded and filtered in memory, so with id 42 only the row whose rowId is 42
        // stays. If nothing matches, pending starts at 0, the wait is skipped and the run
        // succeeds.
        val logs = database.callLogDao.getAllCallLogs()
        val filteredLogs = mutableListOf<CallLog>()

        for (item in logs) {
            if (id == -1L || item.rowId == id) {
                filteredLogs.add(item)
            }
        }

        try {
            val pendingRequests = AtomicInteger()
            // The count is set before any request starts, so a callback that answers at once
            // cannot bring it to zero while other requests are still outstanding.
            pendingRequests.set(filteredLogs.size)
            val failedRequests = AtomicInteger()

            for (log in filteredLogs) {
                val request = GetContactsByPhoneNumber(context, log.phoneNumber)
                request.start(PhoneLookupCallback(database, log, pendingRequests, failedRequests))
            }

            // Block the worker thread until every lookup has reported back
            while(pendingRequests.get() > 0) {
                Thread.sleep(500)
            }

            // One failure in three lookups gives failure, even though the other two address lists
            // are already stored.
            if (failedRequests.get() == 0) {
                return Result.success()
            }

            return Result.failure()
        } catch (ex : Exception) {
            ex.printStackTrace()
            return Result.failure()
        }
    }

    companion object {
        /**
         * A null id becomes -1, meaning all logs. The returned LiveData reports the state of the
         * enqueue operation, not the outcome of doWork.
         */
        fun enqueue(context: Context, id: Long? = null): LiveData<Operation.State> {
            val work = OneTimeWorkRequest.Builder(UpdateContactsWorker::class.java)
                .setInitialDelay(0, TimeUnit.MILLISECONDS)
                .setInputData(Data.Builder().putLong("extra.id", id ?: -1L).build())
                .setConstraints(Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build())
                .build()

            return WorkManager.getInstance(context).enqueue(work).state
        }
    }

}
