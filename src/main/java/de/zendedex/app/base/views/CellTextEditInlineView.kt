/*
 * An inline form cell that pairs a title label with an EditText, and adds a hint label, a
 * separator and an optional underline. Each public property setter stores its value and calls
 * refreshViews, which pushes the whole state into the inflated child views. While that push runs,
 * the ready flag stays false, so the TextWatcher ignores any text change that refreshViews causes
 * itself. User typing flows the other way: the watcher copies the text into value and fires
 * onTextChanged and afterTextChanged. The EditText's own state saving is off, and the typed text
 * is kept in SavedState instead.
 */
package de.zendedex.app.base.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import de.zendedex.app.android.callagent.R.color as ColorRes
import de.zendedex.app.android.callagent.R.id as ContainerIds
import de.zendedex.app.android.callagent.R.layout as LayoutRes
import de.zendedex.app.android.callagent.R.styleable as StyleableRes

class CellTextEditInlineView : FrameLayout {
    /**
     * Called with the new text only when it differs from the last text delivered, and never for
     * text written by refreshViews.
     */
    var onTextChanged: ((text: String)->Unit)? = null
    /**
     * Called after each edit made while ready is true, with no duplicate check, unlike
     * onTextChanged.
     */
    var afterTextChanged: ((text: String)->Unit)? = null
    var onFocusChanged: ((hasFocus: Boolean)->Unit)? = null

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

    /**
     * The property defaults to false, but the XML path defaults it to true; false removes the
     * field background that is kept in underline.
     */
    var showUnderline = false
        set(value) {
            field = value
            refreshViews()
        }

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

    private lateinit var rootLayout: ConstraintLayout
    private lateinit var titleView: TextView
    private lateinit var valueEdit: EditText
    private lateinit var separatorView: View
    private lateinit var hintView: TextView
    /**
     * Last text passed to onTextChanged, used to drop repeat deliveries; it is updated only while
     * a callback is set.
     */
    private var lastValue: String? = null
    // The field's own background (the underline), kept so showUnderline can bring it back.
    private var underline: Drawable? = null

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

    var inputType = InputType.TYPE_CLASS_TEXT
        set(value) {
            field = value
            refreshViews()
        }

    var minLines = 1
        set(value) {
            field = value
            refreshViews()
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Because attachToRoot is true, the layout is added as a child of this FrameLayout, and
        // the returned view is this view itself.
        val inflatedView = LayoutInflater.from(context).inflate(LayoutRes.cell_text_edit_inline_view, this, true)
        rootLayout = inflatedView.findViewById(ContainerIds.root)
        titleView = inflatedView.findViewById(ContainerIds.tvTitle)
        valueEdit = inflatedView.findViewById(ContainerIds.etValue)
        underline = valueEdit.background
        separatorView = inflatedView.findViewById(ContainerIds.separator)
        hintView = inflatedView.findViewById(ContainerIds.tvHint)
        // Each color assignment goes through its setter and so calls refreshViews; every view is
        // bound above, so the lateinit fields are ready by then.
        valueTextColor = valueEdit.currentTextColor
        titleTextColor = titleView.currentTextColor

        // A color int of 0 is fully transparent, so defaultText replaces it.
        if (valueTextColor == 0) {
            valueTextColor = ContextCompat.getColor(context, ColorRes.defaultText)
        }

        if (titleTextColor == 0) {
            titleTextColor = ContextCompat.getColor(context, ColorRes.defaultText)
        }

        valueEdit.isSaveEnabled = false // Disable EditText builtin persistence
        valueEdit.isSaveFromParentEnabled = false // Same as above

        if (attrs != null) {
            val typedArray = getContext().obtainStyledAttributes(attrs, StyleableRes.CellTextEditInlineView)
            this.title = typedArray.getString(StyleableRes.CellTextEditInlineView_title)
            this.value = typedArray.getString(StyleableRes.CellTextEditInlineView_value)
            this.showSeparator = typedArray.getBoolean(StyleableRes.CellTextEditInlineView_showSeparator, true)
            this.showUnderline = typedArray.getBoolean(StyleableRes.CellTextEditInlineView_showUnderline, true)
            this.minLines = typedArray.getInteger(StyleableRes.CellTextEditInlineView_minLines, 1)
            // Colors are read as raw integers; when the attribute is absent, the colors found
            // above are kept as defaults.
            this.titleTextColor = typedArray.getInteger(StyleableRes.CellTextEditInlineView_titleTextColor, titleTextColor)
            this.valueTextColor = typedArray.getInteger(StyleableRes.CellTextEditInlineView_valueTextColor, valueTextColor)
            this.showColon = typedArray.getBoolean(StyleableRes.CellTextEditInlineView_showColon, true)
            typedArray.recycle()
        }

        refreshViews()

        // A tap anywhere on the row focuses the field, moves the caret after the last character
        // and asks for the soft keyboard.
        rootLayout.setOnClickListener {
            valueEdit.requestFocus()
            valueEdit.setSelection(valueEdit.length())

            val inputManager = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            inputManager?.showSoftInput(valueEdit, InputMethodManager.SHOW_IMPLICIT)
        }

        valueEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // ready is false only while refreshViews runs, so text set there from code reaches
                // no callback.
                if (ready) {
                    this@CellTextEditInlineView.afterTextChanged?.invoke(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (ready) {
                    // Setting value calls refreshViews, but the field already holds this text, so
                    // setText is skipped and no loop starts.
                    this@CellTextEditInlineView.value = s.toString()
                    this@CellTextEditInlineView.onTextChanged?.let {
                        // Example: typing "ab" delivers "a" and then "ab"; an edit that leaves the
                        // text as "ab" is not delivered again.
                        if (value != lastValue) {
                            // value is non-null here because it was just set from s.toString().
                            it(value!!)
                            lastValue = value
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
     * The watcher reads this guard; it is already true when init runs, because property
     * initializers execute before the secondary constructor's body.
     */
    private var ready = true

    private fun refreshViews() {
        ready = false
        var titleText = title
        // A null or empty title clears the label; otherwise "Name" becomes "Name:" while showColon
        // is true.
        titleText = if (titleText.isNullOrEmpty()) null else if (showColon) "${titleText}:" else titleText
        titleView.text = titleText
        titleView.setTextColor(titleTextColor)
        // While disabled, the field shows brand_product_grey_disabled instead of valueTextColor.
        valueEdit.setTextColor(if (isEnabled) valueTextColor else ContextCompat.getColor(context, ColorRes.brand_product_grey_disabled))
        // Set only on a change: setting it restarts the input method, and typing runs this too.
        if (valueEdit.inputType != inputType) valueEdit.inputType = inputType
        hintView.text = hint
        // The hint shows only while value is null; once the user types and then clears the field,
        // value is the empty string, so the hint stays hidden.
        hintView.visibility = if (hint != null && value == null) View.VISIBLE else View.GONE

        // Restores the saved background, or drops it, which hides the underline.
        valueEdit.background = if (showUnderline) {
            underline
        } else {
            null
        }

        valueEdit.minLines = minLines

        separatorView.visibility =
            if (showSeparator) View.VISIBLE else View.GONE

        if (value != valueEdit.text.toString()) {
            // Only change our EditText value if it is different than current value.
            valueEdit.setText(value)
        }
        ready = true
    }

    /**
     * Casts to SavedState without a check, to match onSaveInstanceState. setText runs with ready
     * true, so the restored text passes through the watcher: value is updated and the callbacks
     * fire.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)
        valueEdit.setText(savedState.savedText)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        val savedState = SavedState(superState)
        savedState.savedText = valueEdit.text?.toString()
        return savedState
    }

    /**
     * The field takes input only while enabled. Re-render so the value color switches between
     * valueTextColor and the disabled color.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        valueEdit.isEnabled = enabled
        refreshViews()
    }

    /**
     * The key listener goes to the EditText, which holds focus while typing, and to this container
     * as well.
     */
    override fun setOnKeyListener(l: OnKeyListener?) {
        valueEdit.setOnKeyListener(l)
        super.setOnKeyListener(l)
    }

    private class SavedState : BaseSavedState {
        var savedText: String? = null

        constructor(superState: Parcelable?) : super(superState)

        /**
         * Writes the parent state first and then the text; the parcel constructor below reads them
         * in the same order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeString(savedText)
        }

        override fun describeContents(): Int {
            return 0
        }

        private constructor(input: Parcel) : super(input) {
            savedText = input.readString()
        }

        /**
         * Named CREATOR, as Parcelable requires, so the framework can rebuild SavedState from a
         * parcel.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }

    }
}
