/*
 * Shows a list of CallLog entries in a RecyclerView, one inflated item_call_log row per entry, and
 * opens ManageCallActivity for the tapped row. onCreateViewHolder inflates the row,
 * onBindViewHolder casts the holder and binds the entry at that position, and bind looks up the
 * row's views and hands them, the entry and the chosen address to CallLogItemBinder. The list is
 * kept as passed in, so later changes by the caller appear only after the adapter is notified.
 */
package app.calllog.ui

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.zendedex.app.android.callagent.R
import de.zendedex.app.callagent.activities.ManageCallActivity
import de.zendedex.app.callagent.database.callagent.model.CallLog

import app.callagent.notify.CallLogItemBinder

class CallLogAdapter(mData: MutableList<CallLog>, private val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Same list object the caller passed; the item count and binding both read it directly.
     */
    private val callLogs = mData

    override fun getItemCount(): Int {
        return callLogs.size
    }

    /**
     * The cast holds because onCreateViewHolder returns a CallLogViewHolder for every view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CallLogViewHolder).bind(callLogs[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_call_log, parent, false)
        return CallLogViewHolder(view)
    }

    fun getContext() = context

    inner class CallLogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(callLog: CallLog) {

            // A single address is shown directly, otherwise the selected one
            val callLogAddress = if (callLog.addresses.size == 1) callLog.addresses[0] else callLog.selectedAddress
            val name: TextView = itemView.findViewById(R.id.tvName)
            val number: TextView = itemView.findViewById(R.id.tvNumber)
            val company: TextView = itemView.findViewById(R.id.tvCompany)
            val address: TextView = itemView.findViewById(R.id.tvAddress)
            val callType: TextView = itemView.findViewById(R.id.tvCallType)
            val time: TextView = itemView.findViewById(R.id.tvTime)
            val profilePicture: ImageView = itemView.findViewById(R.id.ivProfile)
            val callTypeIcon: ImageView = itemView.findViewById(R.id.ivCallType)
            // Looked up as nullable, so a row without this id passes null on.
            val layout: View? = itemView.findViewById(R.id.layout)

            CallLogItemBinder(name, number, company, address, callType, time, profilePicture, callTypeIcon, layout, callLog, callLogAddress, getContext(), false)

            // The listener is set on each bind so it captures the current entry, not one from a
            // recycled row.
            itemView.setOnClickListener { openManageCall(callLog, it) }
        }

        private fun openManageCall(callLog: CallLog, view: View) {
            val intent = Intent(getContext(), ManageCallActivity::class.java)
            // Only the row id travels; the receiving activity must read it under this same literal
            // key.
            intent.putExtra("INTENT_EXTRA_CALL_LOG_ID", callLog.rowId)
            getContext().startActivity(intent)
        }
    }
}
