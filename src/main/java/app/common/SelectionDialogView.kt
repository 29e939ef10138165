/*
 * Builds the content view of a list selection dialog. It shows one checkbox row per item when
 * multiSelect is set, otherwise one radio row per item, plus an optional search field that hides
 * rows that do not match. Rows are kept in a map from item to view, which both the single-choice
 * logic and the filter walk through. Every row reports changes through the shared
 * selectionListener, which forwards them to onSelectionChanged. Callers place the result of
 * getView into their dialog.
 */
package app.common

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import de.zendedex.app.base.tools.KeyValue
import java.util.Locale
import de.zendedex.app.android.callagent.R

@SuppressLint("InflateParams")
internal class SelectionDialogView(
    context: Context,
    private val multiSelect: Boolean,
    title: String?,
    items: List<KeyValue>,
    selected: List<String>?,
    showSearch: Boolean,
    search: String?,
    private val onSelectionChanged: ((item: KeyValue, isSelected: Boolean) -> Unit)?
) {

    private val viewsByItem = mutableMapOf<KeyValue, View>()

    /**
     * Declared before root and the init block so it is already set when the rows receive it. In
     * single mode, selecting one item unchecks every other row. Each of those rows then reports
     * false through this same listener, which forwards it without unchecking anything further.
     */
    private val selectionListener: (KeyValue, Boolean) -> Unit = { item: KeyValue, isSelected: Boolean ->
        if (!multiSelect && isSelected) {
            viewsByItem.keys.filter { it != item }.forEach {
                (viewsByItem[it] as? Checkable)?.isChecked = false
            }
        }

        onSelectionChanged?.invoke(item, isSelected)
    }

    private val root = LayoutInflater.from(context).inflate(R.layout.view_selection_dialog, null, false)

    init {
        root.findViewById<TextView>(R.id.title).text = title

        items.forEach { item ->
            val itemView = if (multiSelect) {
                CheckBoxItemView(
                    context = context,
                    checked = selected?.contains(item.id) == true,
                    value = item,
                    onCheckChanged = selectionListener
                )
            } else {
                RadioItemView(
                    context = context,
                    checked = selected?.contains(item.id) == true,
                    value = item,
                    onCheckChanged = selectionListener
                )
            }

            viewsByItem[item] = itemView
            root.findViewById<LinearLayoutCompat>(R.id.container).addView(itemView)
        }

        if (!showSearch) {
            root.findViewById<EditText>(R.id.search_field).visibility = View.GONE
            root.findViewById<ImageView>(R.id.search_icon).visibility = View.GONE
        } else {
            root.findViewById<EditText>(R.id.search_field).visibility = View.VISIBLE
            root.findViewById<ImageView>(R.id.search_icon).visibility = View.VISIBLE
            // The text is set before the watcher is attached, so the explicit filterItems call
            // below applies it once.
            root.findViewById<EditText>(R.id.search_field).setText(search)

            root.findViewById<EditText>(R.id.search_field).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                }
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                }
                override fun afterTextChanged(text: Editable?) {
                    filterItems()
                }
            })
            filterItems()
        }
    }

    private fun filterItems() {
        val filter = root.findViewById<EditText>(R.id.search_field).text.toString().trim().lowercase(Locale.ROOT)

        // Filtering starts only at three or more characters after trimming. For example, "ab"
        // shows every row, while "abc" shows only items whose value contains it, ignoring case.
        if (filter.length > 2) {
            viewsByItem.keys.forEach { item ->
                val view = viewsByItem[item]
                val value = item.value

                // Items without a value are hidden while a filter is active.
                if ((value != null) && value.lowercase(Locale.ROOT).trim().contains(filter, false)) {
                    view?.visibility = View.VISIBLE
                } else {
                    view?.visibility = View.GONE
                }
            }
        } else {
            viewsByItem.values.forEach {
                it.visibility = View.VISIBLE
            }
        }
    }

    fun getView(): View {
        return root
    }

}
