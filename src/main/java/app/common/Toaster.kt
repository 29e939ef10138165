/*
 * Shows short user messages for an activity, preferring a Snackbar anchored on the contentsRoot
 * view. It falls back to a Toast when the activity has no such view. Messages are posted to the UI
 * thread and dropped when the activity is null or finishing.
 */
@file:JvmName("Toaster")

package app.common

import android.app.Activity
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import de.zendedex.app.android.callagent.R

private var enabled: Boolean = false
fun setEnabled(value: Boolean) {
    enabled = value
}

fun showMessage(activity: Activity?, msg: String, duration: Int = Toast.LENGTH_SHORT) {
    activity?.runOnUiThread {
        if (activity.isFinishing.not()){
            val anchorView: View? = activity.findViewById(R.id.contentsRoot)
            if (anchorView != null) {
                // Only Toast.LENGTH_LONG maps to a long Snackbar; any other value, including 0,
                // becomes short.
                val length = if (duration == Toast.LENGTH_LONG) Snackbar.LENGTH_LONG else Snackbar.LENGTH_SHORT
                val snackbar = Snackbar.make(anchorView, msg, length)
                snackbar.show()
            } else {
                Toast.makeText(
                    activity,
                    msg,
                    duration
                ).show()
            }
        }
    }
}

/**
 * The default duration of 0 equals Toast.LENGTH_SHORT; with a null activity the empty text is
 * never shown.
 */
fun showStringRes(activity: Activity?, stringRes: Int, duration: Int = 0) {
    val text = activity?.let {
        activity.getString(stringRes)
    } ?: ""
    showMessageIfActive(activity, text, duration)
}

fun showMessageIfActive(activity: Activity?, message: String, duration: Int = 0) {
    activity?.let {
        if (!it.isFinishing) {
            showMessage(it, message, duration)
        }
    }
}

fun showToastLong(activity: Activity?, @StringRes stringRes: Int) {
    showStringRes(activity, stringRes, Toast.LENGTH_LONG)
}
