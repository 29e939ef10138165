package app.common

import android.content.Context
import android.view.ContextThemeWrapper
import androidx.appcompat.app.AlertDialog

object ConfirmDialog {
    fun showConfirm(context: Context?, onResult: (result: Boolean) -> Unit) {
        // A null context shows nothing, and onResult is never called.
        if (context == null) return

        AlertDialog.Builder(ContextThemeWrapper(context, R.style.AlertDialogTheme))
            .setMessage(app.common.R.string.async_task_wrapped_exception)
            .setTitle(app.common.R.string.confirm_logout)
            .setPositiveButton(app.common.R.string.logout) { _, _ -> onResult(true) }
            .setNegativeButton(app.common.R.string.cancel) { _, _ -> onResult(false) }
            .setOnCancelListener { onResult(false) }
            .show()
    }
}
