/*
 * Shows a themed archive confirmation dialog and reports the choice through a boolean callback.
 */
package app.common

import android.content.Context
import android.view.ContextThemeWrapper
import androidx.appcompat.app.AlertDialog
import de.zendedex.app.android.callagent.R

object ConfirmDialog {
    fun showConfirm(context: Context?, onResult: (result: Boolean) -> Unit) {
        // Without a context no dialog is shown and onResult is never called.
        if (context == null) return

        // Cancelling the dialog reports false, the same as the negative button.
        AlertDialog.Builder(ContextThemeWrapper(context, R.style.AlertDialogTheme))
            .setMessage(R.string.confirm_archive_message)
            .setTitle(R.string.confirm_archive)
            .setPositiveButton(R.string.archive) { _, _ -> onResult(true) }
            .setNegativeButton(R.string.cancel) { _, _ -> onResult(false) }
            .setOnCancelListener { onResult(false) }
            .show()
    }
}
