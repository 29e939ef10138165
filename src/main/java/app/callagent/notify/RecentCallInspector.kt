/*
 * Queries the system call log for its newest row and reports whether that row's type is the
 * rejected type. Any exception, such as a missing call-log read permission, and likewise a null
 * cursor or an empty log, gives false.
 */
package app.callagent.notify

import android.content.Context
import android.provider.CallLog

object RecentCallInspector {
    // Checks whether the most recent entry of the system call log is a rejected call
    fun hasRejectedCall(context : Context) : Boolean {
        try {
            val cursor = context.contentResolver
                .query(
                    CallLog.Calls.CONTENT_URI.buildUpon()
                        .appendQueryParameter(CallLog.Calls.LIMIT_PARAM_KEY, "1").build(),
                    null, null, null,
                    CallLog.Calls.DEFAULT_SORT_ORDER
                )
            if (cursor == null)
                return false

            val typeIndex = cursor.getColumnIndex(CallLog.Calls.TYPE)
            if(cursor.moveToNext()) {
                val callType = cursor.getString(typeIndex).toInt()
                cursor.close()
                return callType == CallLog.Calls.REJECTED_TYPE
            }

            cursor.close()
        } catch (e: Exception) {

        }

        return false;
    }
}
