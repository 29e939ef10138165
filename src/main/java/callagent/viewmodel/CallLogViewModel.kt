/*
 * The view model reads call logs from the repository that CallAgentComponent provides. The full
 * list's LiveData is fetched once at construction and shared with every caller, while single
 * entries are queried by id on each call.
 */
package callagent.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import di.CallAgentComponent
import de.zendedex.app.callagent.database.callagent.model.CallLog

class CallLogViewModel internal constructor(application: Application) : AndroidViewModel(application) {

    private val repository = CallAgentComponent.of(application.applicationContext)
        .callLogRepository

    private val callLogs = repository.getCallLogs()

    fun getCallLog(id: Long) : LiveData<CallLog?> {
        return repository.getCallLog(id)
    }

    fun getCallLogs() : LiveData<List<CallLog>> {
        return callLogs
    }
}
