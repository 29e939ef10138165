/*
 * Wraps an inflated checkbox row so the whole row can be tapped, and exposes the row's state
 * through the Checkable interface. Every read or write of that state goes to the child checkbox.
 * Each change of the checkbox, whether from a tap, setChecked or toggle, is passed to the optional
 * callback together with the row's item.
 */
package app.common

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.Checkable
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import de.zendedex.app.base.tools.KeyValue
import de.zendedex.app.android.callagent.R

@SuppressLint("ViewConstructor")
internal class CheckBoxItemView(
    context: Context,
    checked: Boolean,
    value: KeyValue,
    onCheckChanged: ((item: KeyValue, isChecked: Boolean) -> Unit)?
) : FrameLayout(context, null), Checkable {

    private val root: View

    init {
        // When inflate gets a parent and attachToRoot is true, it returns that parent. So root is
        // this view itself, and the click listener below covers the whole row.
        root = LayoutInflater.from(context).inflate(R.layout.view_item_checkbox, this, true)

        root.setOnClickListener { onRootClick(it) }

        // The initial state is set before the change listener is attached, so building the view
        // never fires the callback.
        root.findViewById<CheckBox>(R.id.checkbox).isChecked = checked
        root.findViewById<TextView>(R.id.label).text = value.value ?: "-"
        root.findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { button, isChecked ->
            this.onCheckChanged(onCheckChanged, value, button, isChecked)
        }
    }

    private fun onRootClick(view: View) {
        val checkBox = root.findViewById<CheckBox>(R.id.checkbox)

        checkBox.toggle()
    }

    private fun onCheckChanged(
        onCheckChanged: ((item: KeyValue, isChecked: Boolean) -> Unit)?,
        value: KeyValue,
        button: CompoundButton,
        isChecked: Boolean
    ) {
        onCheckChanged?.invoke(value, isChecked)
    }

    override fun isChecked(): Boolean {
        return root.findViewById<CheckBox>(R.id.checkbox).isChecked
    }

    override fun setChecked(checked: Boolean) {
        if (isChecked != checked) {
            root.findViewById<CheckBox>(R.id.checkbox).isChecked = checked
        }
    }

    override fun toggle() {
        root.findViewById<CheckBox>(R.id.checkbox).toggle()
    }

}
