package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.callagent.notify.CallLogItemBinder
import de.zendedex.app.android.callagent.R
import de.zendedex.app.callagent.database.callagent.model.CallLog
import de.zendedex.app.callagent.model.CallLogAddress

/**
 * One page of the manage call screen: the call as a call log card, either for one address or, as
 * the overview, for the call with all its addresses. The data is set before the page is added and is
 * not kept in the arguments, so a page recreated by the system shows an empty card.
 */
class CallLogFragment : Fragment() {
    private var callLog: CallLog? = null
    private var address: CallLogAddress? = null

    /** The overview page: the call with all its addresses, none selected. */
    fun withCallLog(callLog: CallLog): Fragment {
        bind(null, callLog, true)
        return this
    }

    /**
     * One address page (address null: the call without an address). An address page shows that
     * address in full. showCallLogArchived is taken as the caller passes it; the card is the same.
     */
    fun bind(address: CallLogAddress?, callLog: CallLog, showCallLogArchived: Boolean) {
        this.address = address
        this.callLog = callLog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.item_call_log, container, false)
        callLog?.let {
            CallLogItemBinder(
                view.findViewById(R.id.tvName), view.findViewById(R.id.tvNumber), view.findViewById(R.id.tvCompany),
                view.findViewById(R.id.tvAddress), view.findViewById(R.id.tvCallType), view.findViewById(R.id.tvTime),
                view.findViewById(R.id.ivProfile), view.findViewById(R.id.ivCallType), view.findViewById(R.id.layout),
                it, address, requireContext(), address != null
            )
        }
        return view
    }
}
