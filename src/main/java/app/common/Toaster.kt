package app.common

import android.app.Activity
import android.view.View
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar

private var enabled: Boolean = false
fun setEnabled(value: Boolean) {
    enabled = value
}

fun showMessage(activity: Activity?, msg: String) {
    // isFinishing is checked on the UI thread because the activity may finish before the runnable
    // runs.
    activity?.runOnUiThread {
        if (activity.isFinishing.not()){
            // A snackbar needs an anchor view. Without contentsRoot the message falls back to a
            // toast.
            val anchorView: View? = activity.findViewById(R.id.contentsRoot)
            if (anchorView != null) {
                val snackbar = Snackbar.make(anchorView, msg, Snackbar.LENGTH_SHORT)
                snackbar.show()
            } else {
                Toast.makeText(
                    activity,
                    msg,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}

fun showStringRes(activity: Activity?, stringRes: Int, duration: Int = 0) {
    // A null activity yields "", and then nothing is shown.
    val text = activity?.let {
        activity.getString(stringRes)
    } ?: ""
    showMessegeIfActive(activity, text, duration)
}

fun showMessegeIfActive(activity: Activity?, message: String, duration: Int = 0) {
    activity?.let {
        if (!it.isFinishing) {
            showMessage(it, message)
        }
    }
}
