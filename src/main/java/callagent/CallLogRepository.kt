package callagent

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.calllog.model.PhoneAddresses
import app.common.TokenManager
import app.common.formatDuration
import app.common.observeOnce
import de.zendedex.app.android.callagent.R
import de.zendedex.app.base.backend.BackendCallback
import de.zendedex.app.base.backend.CreateAgentsLogEntry
import de.zendedex.app.base.backend.CreateTask
import de.zendedex.app.base.backend.OnOfficeError
import de.zendedex.app.base.backend.OnOfficeServiceError
import de.zendedex.app.base.backend.TASK_TYPE_ID_TELEPHONE
import de.zendedex.app.base.backend.models.Record
import de.zendedex.app.base.backend.models.VoidList
import de.zendedex.app.base.model.AgentsLogEntry
import de.zendedex.app.base.model.IncomingCallLogEntry
import de.zendedex.app.base.model.OutgoingCallLogEntry
import de.zendedex.app.callagent.database.callagent.model.CallLog
import de.zendedex.app.callagent.model.CallLogAddress
import de.zendedex.app.database.callagent.CallAgentDatabase
import di.CallAgentComponent
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import repository.BaseRepository
import repository.Resource
import java.util.LinkedHashMap

/**
 * Repository for call logs and their contact addresses. Call logs come from the local database,
 * and task and log entries are created through backend calls.
 */
class CallLogRepository(applicationContext: Context) : BaseRepository() {
    private val context = applicationContext
    private val callLogs: LiveData<List<CallLog>>
    private val database: CallAgentDatabase = CallAgentDatabase.getDatabase(applicationContext)
    /**
     * Keyed by the exact number string. Entries are only ever added, so repeated lookups for one
     * number share a single LiveData.
     */
    private val liveDataCache: MutableMap<String, LiveData<PhoneAddresses?>> = LinkedHashMap()

    init {
        // Fetched once here, so getCallLogs() always returns this same instance.
        callLogs = database.getAllCallLogs()
    }

    /**
     * Store the addresses for a phone number in the database. *This is async.*
     * @param number phone number the addresses belong to
     */
    fun saveAddressesAsync(number: String, addresses: List<CallLogAddress>) {
        // Runs on a new thread, so the method returns before the write is done. Callers cannot
        // wait for completion.
        Thread(Runnable {
            database.recordCall(
                number,
                addresses
            )
        }).start()
    }

    fun deleteCallLogById(id: Long) {
        database.deleteCallLog(id)
    }

    /**
     * Create a callback task
     * @param context
     * @param callLogAddress
     * @param number
     */
    fun createCallbackTask(
        context: Context,
        callLogAddress: CallLogAddress,
        number: String
    ): LiveData<Resource.Result<Boolean>> {
        // The returned LiveData receives a value only after users, then groups, then the backend
        // call complete. It is empty when returned.
        val userRepo = CallAgentComponent.of(context).userRepository
        val callback = MutableLiveData<Resource.Result<Boolean>>()

        val subjectBuilder = StringBuilder()
        // The subject becomes "<callback> <salutation> <firstname> <surname> (<company>)".
        // Salutation and company are left out with their trailing space or parentheses when they
        // are null or empty.
        subjectBuilder.append(context.getString(R.string.callback))
        subjectBuilder.append(" ")

        // add salutation
        if(callLogAddress.salutation != null && callLogAddress.salutation!!.length > 0) {
            subjectBuilder.append(callLogAddress.salutation)
            subjectBuilder.append(" ")
        }

        // add name
        subjectBuilder.append("${callLogAddress.firstname} ${callLogAddress.surname}")

        // add company
        if(callLogAddress.company != null && callLogAddress.company!!.length > 0) {
            subjectBuilder.append(" (${callLogAddress.company})")
        }

        val subject = subjectBuilder.toString()

        // create task text
        val text = "${context.getString(R.string.callback_task_note)} $number"

        // get username
        val username = TokenManager.getUserName(context)

        // resource must be loaded
        observeOnce(userRepo.loadUsers()) {
            // get current user
            val currentUser = userRepo.getCurrentUser().value
            // Without a current user no task is created. The caller gets an error result with
            // value false.
            if(currentUser == null) {
                // cancel if no user found
                callback.postValue(Resource.Result(Resource.Status.error("NO_USER", "Could not get current user"), false))
                return@observeOnce
            }

            // get group by current user
            observeOnce(userRepo.loadGroups()) {
                // get group
                val group = it?.firstOrNull { e -> e.userIds.contains(currentUser.id) }

                // create task
                val task = CreateTask(
                    task = text,
                    responsibility = if(group != null)  group.name else username,
                    type = TASK_TYPE_ID_TELEPHONE,
                    subject = subject,
                    bearbeiter = if(group != null) username else "",
                    relatedAddressId = callLogAddress.id,
                    responsibilityByGroup = group != null,
                    context = this.context
                )

                task.execute(object: BackendCallback<Int, VoidList> {
                    override fun onFailure(error: OnOfficeError) {

                        // build error object
                        if(error is OnOfficeServiceError) {
                            callback.postValue(
                                Resource.Result(
                                Resource.Status.error(
                                    error.status.errorcode.toString(),
                                    error.message),
                                    false
                                )
                            )
                        } else {
                            callback.postValue(
                                Resource.Result(
                                Resource.Status.error(
                                    "REMOTE_ERROR",
                                    error.message),
                                    false
                                )
                            )
                        }
                    }
                    override fun onResponse(response: List<Record<Int, VoidList>>?) {
                        callback.postValue(
                            Resource.Result(
                            Resource.Status.success(Resource.Source.REMOTE),
                                true
                            )
                        )
                    }
                })
            }
        }

        return callback
    }

    /**
     * Create an AgentsLog for a missed call
     * @param context
     * @param date
     * @param callLogAddress contact address
     * @param from from number
     * @param missed if `true` action was _missed_, if `false`, it was _rejected_
     */
    fun createMissedCallLog(
        context: Context,
        date: DateTime,
        callLogAddress: CallLogAddress,
        from: String?,
        missed: Boolean
    ): LiveData<Resource.Result<Boolean>> {
        // The value arrives asynchronously from createAgentsLogEntry.
        val callback = MutableLiveData<Resource.Result<Boolean>>()

        // get text string
        val callStatus = context.getString(
                if(missed) R.string.call_was_missed
                else R.string.call_was_rejected)

        // create new AgentsLog entry with call text
        val text = callStatus + (from ?: "").trim()

        // create AgentsLog entry
        val agentsLog = IncomingCallLogEntry(callLogAddress.id, date, text, null, null)

        // execute DB call
        createAgentsLogEntry(agentsLog, callback)
        return callback
    }

    /**
     * Create an AgentsLog for an outgoing call
     * @param context
     * @param date
     * @param endDate
     * @param callLogAddress contact address
     * @param to called number
     */
    fun createOutgoingCallLog(
        context: Context,
        date: DateTime,
        endDate: DateTime,
        callLogAddress: CallLogAddress,
        to: String?
    ): LiveData<Resource.Result<Boolean>> {
        val callback = MutableLiveData<Resource.Result<Boolean>>()

        // calculate duration
        val duration = ((endDate.millis - date.millis) / 1000).toInt()

        // create text
        val text = "${DateTimeFormat.shortTime().print(date)} ${context.getString(R.string.customer_got_called_mobile)}(${context.getString(R.string.call_duration)} ${formatDuration(date, endDate)})${to ?: ""}"

        // create AgentsLog entry
        val agentsLog = OutgoingCallLogEntry(callLogAddress.id, date, text, null, duration)
        // The same duration is passed both numerically and as formatted text.
        createAgentsLogEntry(agentsLog, callback)
        return callback
    }

    /**
     * Create an AgentsLog for an incoming call
     * @param context
     * @param date
     * @param endDate
     * @param callLogAddress contact address
     * @param from from number
     */
    fun createIncomingCallLog(
        context: Context,
        date: DateTime,
        endDate: DateTime,
        callLogAddress: CallLogAddress,
        from: String?
    ): LiveData<Resource.Result<Boolean>> {
        val callback = MutableLiveData<Resource.Result<Boolean>>()

        // calculate duration
        val duration = ((endDate.millis - date.millis) / 1000).toInt()

        // create text
        val text = "${DateTimeFormat.shortTime().print(date)} ${context.getString(R.string.customer_called_mobile)}(${context.getString(R.string.call_duration)} ${formatDuration(date, endDate)})${from ?: ""}"

        // create AgentsLog entry
        val agentsLog = IncomingCallLogEntry(callLogAddress.id, date, text, null, duration)
        createAgentsLogEntry(agentsLog, callback)

        return callback
    }

    /**
     * Gets a cached LiveData object for address changes of a number.
     *
     * @param number
     */
    fun getLiveDataByNumber(number: String): LiveData<PhoneAddresses?> {
        // check in live data cache
        var liveData = liveDataCache[number]
        if (liveData != null) {
            return liveData
        }

        // get data from db
        liveData = database.getContactByNumber(number)

        // add to cache
        liveDataCache[number] = liveData
        return liveData
    }

    fun getCallLog(id: Long): LiveData<CallLog?> {
        return database.getCallLogById(id)
    }

    fun getCallLogsByNumber(number: String): LiveData<List<CallLog>> {
        return database.getCallLogsByNumber(number)
    }

    fun getCallLogs(): LiveData<List<CallLog>> {
        return callLogs
    }

    /**
     * Insert [CallLog] into database
     */
    fun insertCallLog(callLog: CallLog): Long {
        return database.insertCallLog(callLog)
    }

    /**
     * Delete entire database
     */
    override fun clearDatabaseAsync() {
        Thread(Runnable {
            // The cache is cleared before the call logs, on one background thread. The method
            // returns immediately.
            database.clearCache()
            database.clearCallLogs()
        }).start()
    }

    /**
     * Stores a single [CallLog] entry as changed (archived, chosen address); the row stays, an
     * archived one leaves the list.
     */
    fun deleteCallLog(callLog: CallLog) {
        database.updateCallLog(callLog)
    }

    /**
     * Helper function that creates an AgentsLog entry
     */
    private fun createAgentsLogEntry(agentsLog: AgentsLogEntry, callback: MutableLiveData<Resource.Result<Boolean>>) {
        // Every failure is mapped to REMOTE_ERROR here, with no service-error distinction. Success
        // always yields true.
        CreateAgentsLogEntry(agentsLog, context).execute(object :
            BackendCallback<Int, VoidList> {
            override fun onFailure(error: OnOfficeError) {
                callback.postValue(
                    Resource.Result(
                    Resource.Status.error(
                        "REMOTE_ERROR",
                        error.message
                    ),
                        false
                )
                )
            }

            override fun onResponse(response: List<Record<Int, VoidList>>?) {
                callback.postValue(
                    Resource.Result(
                    Resource.Status.success(
                        Resource.Source.REMOTE
                    ),
                        true
                    )
                )
            }
        })
    }
}
