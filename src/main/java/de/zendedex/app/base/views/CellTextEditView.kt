/*
 * A form cell built as a ConstraintLayout that shows a title label, an EditText, a hint label and
 * a separator. Each property setter calls refreshViews, which pushes all state into the child
 * views; ready stays false during that push, so the TextWatcher ignores text set from code. Typing
 * flows back through the watcher into value and then out to onTextChanged and afterTextChanged.
 * State is saved in a Bundle that holds the parent state and value, and restoring assigns value
 * through its setter.
 */
package de.zendedex.app.base.views

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import de.zendedex.app.android.callagent.R.color as ColorRes
import de.zendedex.app.android.callagent.R.id as ContainerIds
import de.zendedex.app.android.callagent.R.dimen as DimenRes
import de.zendedex.app.android.callagent.R.layout as LayoutRes
import de.zendedex.app.android.callagent.R.styleable as StyleableRes

/**
 * Editable row with a white background and a minimum height. Its layout turns the EditText's own
 * state saving off, as the inner ids are shared by every instance; the row saves its value itself.
 */
class CellTextEditView : ConstraintLayout {

    var title: String? = null
        set(value) {
            field = value
            refreshViews()
        }

    /**
     * Kept in step with the EditText: typing writes it through the watcher, and a value set from
     * code is copied into the field only when the text differs.
     */
    var value: String? = null
        set(value) {
            field = value
            refreshViews()
        }

    var hint: String? = null
        set(value) {
            field = value
            refreshViews()
        }

    private lateinit var titleView: TextView
    private lateinit var valueEdit: EditText
    private lateinit var separatorView: View
    private lateinit var hintView: TextView
    /**
     * Last text passed to onTextChanged, used to drop repeat deliveries; it changes only while a
     * callback is set.
     */
    private var lastValue: String? = null

    var titleTextColor = 0
        set(value) {
            field = value
            refreshViews()
        }

    var valueTextColor = 0
        set(value) {
            field = value
            refreshViews()
        }

    /**
     * Called only when the typed text differs from the last text delivered; text written by
     * refreshViews never reaches it.
     */
    var onTextChanged: ((text:String)->Unit)? = null
    var afterTextChanged: ((text:String)->Unit)? = null
    var onFocusChanged: ((hasFocus:Boolean)->Unit)? = null

    var showSeparator = true
        set(value) {
            field = value
            refreshViews()
        }

    var showColon = true
        set(value) {
            field = value
            refreshViews()
        }

    /**
     * When false, the title label is GONE, so it takes no space.
     */
    var titleVisible = true
        set(value) {
            field = value
            refreshViews()
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val inflatedView = LayoutInflater.from(context).inflate(LayoutRes.cell_text_edit_view, this, true)
        titleView = inflatedView.findViewById(ContainerIds.tvTitle)
        valueEdit = inflatedView.findViewById(ContainerIds.etValue)
        separatorView = inflatedView.findViewById(ContainerIds.separator)
        hintView = inflatedView.findViewById(ContainerIds.tvHint)
        // Background and minimum height are set in code after the super constructor, so they
        // replace any background given in XML.
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
        minHeight = resources.getDimensionPixelSize(DimenRes.minHeight)
        // Each color assignment goes through its setter and calls refreshViews; every view is
        // bound above, so the lateinit fields are ready.
        valueTextColor = valueEdit.currentTextColor
        titleTextColor = titleView.currentTextColor

        // A color int of 0 is fully transparent, so defaultText replaces it.
        if (valueTextColor == 0) {
            valueTextColor = ContextCompat.getColor(context, ColorRes.defaultText)
        }

        if (titleTextColor == 0) {
            titleTextColor = ContextCompat.getColor(context, ColorRes.defaultText)
        }

        if (attrs != null) {
            val typedArray = getContext().obtainStyledAttributes(attrs, StyleableRes.CellTextEditView)
            this.title = typedArray.getString(StyleableRes.CellTextEditView_title)
            // This block reads no showColon or hint attribute, so those keep their defaults until
            // set from code.
            this.titleVisible = typedArray.getBoolean(StyleableRes.CellTextEditView_titleVisible, true)
            this.value = typedArray.getString(StyleableRes.CellTextEditView_value)
            this.showSeparator = typedArray.getBoolean(StyleableRes.CellTextEditView_showSeparator, true)
            this.titleTextColor = typedArray.getInteger(StyleableRes.CellTextEditView_titleTextColor, titleTextColor)
            this.valueTextColor = typedArray.getInteger(StyleableRes.CellTextEditView_valueTextColor, valueTextColor)
            typedArray.recycle()
        }

        refreshViews()

        valueEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (ready) {
                    this@CellTextEditView.afterTextChanged?.invoke(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // ready is false only while refreshViews runs, so programmatic text reaches no
                // callback.
                if (ready) {
                    val text = s.toString()
                    // The setter calls refreshViews, but the field already holds this text, so
                    // setText is skipped and no loop starts.
                    this@CellTextEditView.value = text

                    this@CellTextEditView.onTextChanged?.let {
                        // Example: typing "ab" delivers "a" and then "ab"; an edit that leaves
                        // "ab" unchanged is not delivered again.
                        if (text != lastValue) {
                            it(text)
                            lastValue = text
                        }
                    }
                }
            }
        })

        valueEdit.setOnFocusChangeListener { _, hasFocus ->
            onFocusChanged?.invoke(hasFocus)
        }
    }

    /**
     * Guard read by the watcher; it is true by the time init runs, because property initializers
     * execute before the constructor body.
     */
    private var ready = true
    private fun refreshViews() {
        ready = false
        titleView.setTextColor(titleTextColor)
        valueEdit.setTextColor(if (isEnabled) valueTextColor else ContextCompat.getColor(context, ColorRes.brand_product_grey_disabled))
        var titleText = title
        // A null or empty title clears the label; otherwise "Name" becomes "Name:" while showColon
        // is true.
        titleText = if (titleText.isNullOrEmpty()) null else if (showColon) "${titleText}:" else titleText
        titleView.text = titleText
        titleView.visibility = if (titleVisible) View.VISIBLE else View.GONE
        hintView.text = hint
        // The hint shows only while value is null; after typing and clearing, value is the empty
        // string, so the hint stays hidden.
        hintView.visibility = if (hint != null && value == null) View.VISIBLE else View.GONE
        separatorView.visibility = if (showSeparator) View.VISIBLE else View.GONE

        if (value != valueEdit.text.toString()) {
            // Only change our EditText value if it is different than current value.
            valueEdit.setText(value)
        }
        ready = true
    }

    /**
     * The field takes input only while enabled. Re-render so the value color follows the enabled
     * state.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        valueEdit.isEnabled = enabled
        refreshViews()
    }

    /**
     * Stores the parent state and value under fixed keys; onRestoreInstanceState reads the same
     * keys back.
     */
    override fun onSaveInstanceState(): Parcelable = Bundle().apply {
        putParcelable("superState", super.onSaveInstanceState())
        putString("value", value)
    }

    /**
     * Assigning value runs refreshViews, which rewrites the field with ready false, so no callback
     * fires for the restored text and lastValue is left as it was.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        val bundle = state as Bundle
        super.onRestoreInstanceState(bundle.getParcelable("superState"))
        value = bundle.getString("value")
    }
}
