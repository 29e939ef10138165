/*
 * Fills a call-log row's views with one call's data, all inside the constructor. If there is no
 * chosen address and the call has none, the row shows an unknown-number layout. If the call has
 * addresses but none is chosen, a placeholder is shown first. The number's call logs are then
 * loaded once from the repository, and the selected contact is drawn on the main thread and the
 * call log is added to CallLogManager. A given address is shown directly. In every case the
 * companion formatter then writes the time and the call type.
 */
package app.callagent.notify

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.ImageLoader
import app.common.observeOnce
import app.calllog.model.CallType
import di.CallAgentComponent
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import de.zendedex.app.android.callagent.R
import de.zendedex.app.callagent.database.callagent.model.CallLog
import de.zendedex.app.callagent.model.CallLogAddress
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.format.DateTimeFormat
import java.util.Locale

/**
 * The constructor parameters are not kept as properties; they are used only by init and passed on
 * as arguments to the private helpers.
 */
class CallLogItemBinder(
        tvName: TextView,
        tvNumber: TextView,
        tvCompany: TextView,
        tvAddress: TextView,
        tvCallType: TextView,
        tvTime: TextView,
        ivProfile: ImageView,
        ivCallType: ImageView,
        notification: View?,
        callLog: CallLog,
        address: CallLogAddress?,
        context: Context,
        multipleInformations: Boolean) {

    /**
     * The named companion lets other code call bindCallType and bindTime as formatter.bindX
     * without building a binder.
     */
    companion object formatter {
        /**
         * Maps the call type to a label, a colour and an icon. A missed call gets the missed
         * colour, a rejected call gets the rejected colour and the second phone icon, and an
         * outgoing call gets its own label but the answered colour. Every other type is shown as a
         * received call.
         */
        fun bindCallType(callType: CallType, ivCallType: ImageView, tvCallType: TextView, context: Context) {
            val callTypeText = when (callType){
                CallType.INCOMING_MISSED -> context.getString(R.string.missed_call)
                CallType.REJECTED -> context.getString(R.string.rejected_call)
                CallType.OUTGOING -> context.getString(R.string.outgoing_call)
                else -> context.getString(R.string.received_call)
            }
            tvCallType.text = callTypeText

            val callTypeColor = when(callType){
                CallType.INCOMING_MISSED ->  R.color.colorCallMissed
                CallType.REJECTED ->  R.color.colorCallRejected
                else -> R.color.colorCallAnswered
            }

            val iconId = when(callType){
                CallType.REJECTED ->  R.drawable.ic_icon_phone_2
                else -> R.drawable.ic_icon_phone_1
            }

            ivCallType.setImageResource(iconId)
            // The same resolved colour tints both the icon background and the label, so the two
            // always match.
            ivCallType.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, callTypeColor))
            tvCallType.setTextColor(ContextCompat.getColor(context, callTypeColor))
        }

        fun bindTime(tvTime: TextView, time: Long){
            // Joda's daysBetween counts whole elapsed days, not calendar days. A call at 22:00
            // yesterday seen at 09:00 today is 11 hours old, gives 0, and is printed in short
            // format only.
            val dateText = if (Days.daysBetween(DateTime(time), DateTime.now()).days == 0)
                DateTimeFormat.shortDateTime().withLocale(Locale.getDefault()).print(DateTime(time))
            else
                DateTimeFormat.shortDateTime().withLocale(Locale.getDefault()).let {
                    // Older calls, and calls in the future (a negative count), get the weekday
                    // name and day.month in front of the short date-time, for example "Monday,
                    // 03.06 - " followed by the short form.
                    DateTimeFormat.forPattern("EEEE, dd.MM").print(DateTime(time)) + " - " + it.print(DateTime(time)) }

            tvTime.text = dateText
        }
    }

    init {
        // Unknown-number case: no chosen address and an empty address list.
        if (address == null && callLog.addresses.isEmpty()) {
            tvCompany.visibility =  View.GONE
            tvName.text = callLog.phoneNumber
            tvNumber.visibility = View.INVISIBLE

            tvAddress.text = context.getString(R.string.call_log_no_address_assignment)
            ivProfile.setImageResource(R.drawable.dummy_profile_circle)
            tvName.text = context.getString(R.string.number_is_unknown)

            // The number is made visible again below the unknown-number label, so that label is
            // what tvName ends up showing.
            tvNumber.visibility = View.VISIBLE
            tvNumber.text = callLog.phoneNumber
        } else if (address == null) {
            tvCompany.visibility =  View.GONE
            tvName.text = callLog.phoneNumber
            tvNumber.visibility = View.INVISIBLE

            // Show multiple mode pre query
            tvAddress.text = context.getString(R.string.multiple_adress_informations) + callLog.addresses.size + context.getString(R.string.please_select_adress)
            ivProfile.setImageResource(R.drawable.dummy_profile_circle)
            // Get data from repository
            val callLogRepository = CallAgentComponent.of(context).callLogRepository

            // The callback given to observeOnce hands the result to onAddressesLoaded, which may
            // change the row after init has returned.
            val callLogs = callLogRepository.getCallLogsByNumber(callLog.phoneNumber)
            observeOnce( callLogs) { callLogs ->
                onAddressesLoaded(callLog, context, ivProfile, tvName, tvNumber, tvAddress, callLogs)
            }
        } else {
            // An address was supplied; an empty image URL falls back to the dummy profile picture.
            if (address.imageUrl.isNotEmpty()) {
                ImageLoader.loadCircleImage(context, address.imageUrl, ivProfile)
            } else {
                ivProfile.setImageResource(R.drawable.dummy_profile_circle)
            }

            // Single company text
            val company: String? = address.company
            tvCompany.visibility = if (!company.isNullOrEmpty()) View.VISIBLE else View.GONE

            tvNumber.visibility = View.VISIBLE

            // The "(+n)" suffix counts the other addresses. With multipleInformations false and 3
            // addresses, the name reads "firstname surname (+2)".
            tvName.text = address.firstname + " " + address.surname + if (multipleInformations || callLog.addresses.size <= 1) "" else " (+" + (callLog.addresses.size - 1) + ")"
            tvNumber.text = address.phoneNumber
            tvCompany.text = address.company

            var addressText: String
            // This uses the same condition as the name suffix. A single or explicitly multiple
            // entry shows street and zip/place on two lines; otherwise a select-address hint is
            // shown.
            if (multipleInformations || callLog.addresses.size <= 1) {
                // Address and Data for single entry
                addressText =  address.street + '\n'
                addressText += address.zipCode + ' '+ address.place
            } else {
                // Hint for multiple addresses
                addressText = context.getString(R.string.call_multiple_addresses) +'\n'
                        addressText += context.getString(R.string.PropertiesCategoryPleaseSelect)
            }

            tvAddress.text = addressText
        }

        // This runs for every branch. In the query branch it runs before the async result, which
        // does not change the time or the type.
        formatter.bindTime(tvTime, callLog.callStart)
        formatter.bindCallType(callLog.callType, ivCallType, tvCallType, context)
    }

    /**
     * The loaded list is not read; the address comes from the call log's own selectedContactId. If
     * no address matches, the placeholder text stays.
     */
    private fun onAddressesLoaded(
        callLog: CallLog,
        context: Context,
        ivProfile: ImageView,
        tvName: TextView,
        tvNumber: TextView,
        tvAddress: TextView,
        callLogs: List<*>
    ) {
        val address = callLog.findAddressById(callLog.selectedContactId)

        if (address != null) {
            // Posting to the main looper keeps the view updates on the UI thread, whatever thread
            // the observer calls back on.
            Handler(Looper.getMainLooper()).post {
                showFirstAddress(address, context, ivProfile, tvName, callLog, tvNumber, tvAddress)
            }
        }
    }

    private fun showFirstAddress(
        address: CallLogAddress,
        context: Context,
        ivProfile: ImageView,
        tvName: TextView,
        callLog: CallLog,
        tvNumber: TextView,
        tvAddress: TextView
    ) {
        // An empty URL skips Glide and sets the dummy picture directly.
        if (address.imageUrl.isNotEmpty()) {
            Glide.with(context)
                .load(address.imageUrl)
                .apply(
                    RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.dummy_profile_circle)
                )
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        ivProfile.setImageDrawable(resource)
                        // Returning false lets Glide also deliver the drawable to the ImageView
                        // target, as usual.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning true stops Glide from calling the target's failure handling,
                        // so the placeholder set at load start stays in place.
                        return true
                    }
                })
                .into(ivProfile)
        } else {
            ivProfile.setImageResource(R.drawable.dummy_profile_circle)
        }

        // Show first address as default
        tvName.text = (address.firstname + " "
                + address.surname
                + " (+" + (callLog.addresses.size - 1) + ")")

        // The query branch set the number INVISIBLE earlier, so it must be made visible before the
        // number is written.
        tvNumber.visibility = View.VISIBLE
        tvNumber.text = address.phoneNumber

        // Multiple informations available.
        tvAddress.text = context.getString(R.string.multiple_adress_informations_please_select)

        // Add to singleton
        CallLogManager
            .getInstance(context.applicationContext)
            .addCallLog(callLog)
    }
}
