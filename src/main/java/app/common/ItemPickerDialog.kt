/*
 * Shows a themed dialog of KeyValue items built by SelectionDialogView and reports the chosen
 * items. Choices from the view arrive through onItemSelected, which edits a local list seeded from
 * selectedIds. In single-select mode the first checked item ends the dialog at once. In
 * multi-select mode the list is reported when the positive button is pressed. The second overload
 * adds an optional cancel listener.
 */
package app.common

import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import androidx.appcompat.app.AlertDialog
import de.zendedex.app.base.tools.KeyValue
import de.zendedex.app.android.callagent.R

fun showItemPicker(
    context: Context,
    title: String?,
    items: List<KeyValue>,
    selectedIds: List<String>?,
    multiSelect: Boolean,
    filterable: Boolean,
    searchHint: String?,
    onSelected: (List<KeyValue>) -> Unit
) {
    // Assigned only after show() returns, so the callback can dismiss the dialog it belongs to.
    var ad: AlertDialog? = null
    val selected = mutableListOf<KeyValue>()
    // Items whose id appears in selectedIds start selected; a null list starts with none.
    selected.addAll(items.filter { selectedIds?.contains(it.id) == true })

    // In single-select mode a check replaces the previous choice, reports a one-item list and
    // dismisses the dialog; an uncheck only removes the item.
    val onItemSelected: (KeyValue, Boolean) -> Unit = { item, checked ->
        if (!multiSelect && checked) selected.clear()
        if (checked) {
            selected.add(item)
            if (multiSelect.not()) {
                onSelected(selected.toList())
                ad?.dismiss()
            }
        } else {
            selected.remove(item)
        }
    }

    AlertDialog.Builder(
        ContextThemeWrapper(context, R.style.AlertDialogTheme)
    ).run {
        val view = SelectionDialogView(
            context,
            multiSelect,
            title,
            items,
            selectedIds,
            filterable,
            searchHint,
            onItemSelected
        ).getView()
        setView(view)
        // Reports the selection as it stands, which may be empty or just the preselected items.
        setPositiveButton(R.string.weiter) { _, _ ->
            onSelected(selected.toList())
        }
        ad = show()
    }
}

fun showItemPicker(
    context: Context,
    title: String?,
    items: List<KeyValue>,
    selectedIds: List<String>?,
    multiSelect: Boolean,
    filterable: Boolean,
    searchHint: String?,
    onSelected: (List<KeyValue>) -> Unit,
    onCancel: ((DialogInterface?) -> Unit)?
){
    var ad: AlertDialog? = null
    val selected = mutableListOf<KeyValue>()
    selected.addAll(items.filter { selectedIds?.contains(it.id) == true })

    val onItemSelected: (KeyValue, Boolean) -> Unit = { item, checked ->
        if (!multiSelect && checked) selected.clear()
        if (checked) {
            selected.add(item)
            if (multiSelect.not()) {
                onSelected(selected.toList())
                ad?.dismiss()
            }
        } else {
            selected.remove(item)
        }
    }

    AlertDialog.Builder(
        ContextThemeWrapper(context, R.style.AlertDialogTheme)
    ).run {
        val view = SelectionDialogView(
            context,
            multiSelect,
            title,
            items,
            selectedIds,
            filterable,
            searchHint,
            onItemSelected
        ).getView()
        setView(view)
        // Without onCancel nothing is reported on cancel; onSelected is not called on cancel
        // either way.
        if (onCancel != null) {
            setOnCancelListener(onCancel)
        }
        setPositiveButton(R.string.weiter) { _, _ ->
            onSelected(selected.toList())
        }
        ad = show()
    }
}
