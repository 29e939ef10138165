/*
 * Renders a labelled row (title, value, optional hint, arrow and separator) inflated from
 * cell_value_view into this FrameLayout. Each public property setter stores its field and calls
 * updateViews, which rebuilds every child's text, colour and visibility from the current fields.
 * Because of that, properties can be set in any order once initViews has bound the child views.
 * Taps on the background view reach onCellClicked with the cell's id, but only while a callback is
 * set and the view is enabled. Title, value and the three flags survive recreation through a
 * parcelled SavedState.
 */
package de.zendedex.app.base.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.customview.view.AbsSavedState
import de.zendedex.app.android.callagent.R.color as ColorRes
import de.zendedex.app.android.callagent.R.id as ContainerIds
import de.zendedex.app.android.callagent.R.layout as LayoutRes
import de.zendedex.app.android.callagent.R.styleable as StyleableRes

open class CellValueView : FrameLayout {

    companion object {
        /**
         * Passes the cell's own id, not the tapped background view, to the callback.
         */
        private fun dispatchCellClick(cell: CellValueView, view: View) {
            cell.onCellClicked?.invoke(cell.id)
        }
    }

    /**
     * Keeps the layout's background drawable so updateViews can put it back after it was cleared
     * for a disabled or callback-less cell.
     */
    private var backgroundDrawable: Drawable? = null

    var title: String? = null
        set(value) {
            field = value
            updateViews()
        }

    var value: String? = null
        set(value) {
            field = value
            updateViews()
        }

    var showSeparator: Boolean = true
        set(value) {
            field = value
            updateViews()
        }

    var showArrow: Boolean = false
        set(value) {
            field = value
            updateViews()
        }

    /**
     * Setting or clearing the callback re-runs updateViews, which is what attaches or removes the
     * background click listener.
     */
    var onCellClicked: ((cellId: Int) -> Unit)? = null
        set(value) {
            field = value
            updateViews()
        }

    var hint: String? = null
        set(value) {
            field = value
            updateViews()
        }

    var showColon: Boolean = true
        set(value) {
            field = value
            updateViews()
        }

    /**
     * Zero only until initViews fills it from the inflated text view or from the defaultText
     * colour.
     */
    var titleTextColor: Int = 0
        set(value) {
            field = value
            updateViews()
        }

    var valueTextColor: Int = 0
        set(value) {
            field = value
            updateViews()
        }

    var maxLines: Int = Int.MAX_VALUE
        set(value) {
            field = value
            updateViews()
        }

    private val tags: MutableList<Any> = mutableListOf()

    private lateinit var titleView: TextView
    private lateinit var valueView: TextView
    private lateinit var hintView: TextView
    private lateinit var arrowView: ImageView
    private lateinit var backgroundView: View
    private lateinit var actionContainer: ViewGroup
    private lateinit var separatorView: View

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context, attrs)
    }

    /**
     * The seven findViewById calls must come before any property assignment here, because each
     * setter calls updateViews, which reads the lateinit views and would throw if they were still
     * unset.
     */
    protected open fun initViews(context: Context, attrs: AttributeSet?) {
        val inflatedView = LayoutInflater.from(context).inflate(LayoutRes.cell_value_view, this, true)
        titleView = inflatedView.findViewById(ContainerIds.tvTitle)
        valueView = inflatedView.findViewById(ContainerIds.tvValue)
        hintView = inflatedView.findViewById(ContainerIds.tvHint)
        arrowView = inflatedView.findViewById(ContainerIds.ivArrow)
        separatorView = inflatedView.findViewById(ContainerIds.separator)
        backgroundView = inflatedView.findViewById(ContainerIds.background)
        actionContainer = inflatedView.findViewById(ContainerIds.actionContainer)
        backgroundDrawable = backgroundView.background

        // Starts from the colours the layout gave the text views; a colour of 0 is taken as unset
        // and replaced by defaultText below.
        valueTextColor = valueView.currentTextColor
        titleTextColor = titleView.currentTextColor

        if (valueTextColor == 0) {
            valueTextColor = ContextCompat.getColor(context, ColorRes.defaultText)
        }
        if (titleTextColor == 0) {
            titleTextColor = ContextCompat.getColor(context, ColorRes.defaultText)
        }
        if (attrs != null) {
            // XML attributes override those defaults; a missing colour or maxLines attribute keeps
            // the current value, while a missing title or value yields null.
            val typedArray = this.context.obtainStyledAttributes(attrs, StyleableRes.CellValueView)
            title = typedArray.getString(StyleableRes.CellValueView_title)
            value = typedArray.getString(StyleableRes.CellValueView_value)
            showArrow = typedArray.getBoolean(StyleableRes.CellValueView_showArrow, false)
            showSeparator = typedArray.getBoolean(StyleableRes.CellValueView_showSeparator, true)
            titleTextColor = typedArray.getInteger(StyleableRes.CellValueView_titleTextColor, titleTextColor)
            valueTextColor = typedArray.getInteger(StyleableRes.CellValueView_valueTextColor, valueTextColor)
            maxLines = typedArray.getInteger(StyleableRes.CellValueView_maxLines, maxLines)
            typedArray.recycle()
        }
        updateViews()
    }

    private fun updateViews() {
        // A null or empty title shows no text; with showColon, a title of "Name" is shown as
        // "Name:".
        titleView.text = title?.takeIf { it.isNotEmpty() }?.let {
            if (showColon) "$it:" else it
        }
        valueView.text = value
        titleView.setTextColor(titleTextColor)
        // Disabled cells draw the value in a separate colour resource instead of valueTextColor.
        val textColor = if (isEnabled) valueTextColor else ContextCompat.getColor(context, CachedIntConstantT.getValue())
        valueView.setTextColor(textColor)
        valueView.maxLines = maxLines
        hintView.text = hint
        // The hint stands in only for a null value: with hint "Enter" and value "", the empty
        // value still hides the hint.
        hintView.visibility = if (hint != null && value == null) View.VISIBLE else View.GONE
        arrowView.visibility = if (showArrow) View.VISIBLE else View.GONE
        separatorView.visibility = if (showSeparator) View.VISIBLE else View.GONE

        // Without a callback or while disabled, both the listener and the background drawable are
        // removed, so the row neither reacts to taps nor draws its background.
        if (onCellClicked != null && isEnabled) {
            backgroundView.setOnClickListener { v -> dispatchCellClick(this, v) }
            backgroundView.background = backgroundDrawable
        } else {
            backgroundView.setOnClickListener(null)
            backgroundView.background = null
        }
    }

    /**
     * State of another type is passed through untouched; each assignment below runs updateViews
     * again.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.superState)
        title = state.title
        value = state.value
        showSeparator = state.showSeparator
        showColon = state.showColon
        showArrow = state.showArrow
    }

    /**
     * Only title, value and the three flags are saved; hint, colours, maxLines and the callback
     * must be set again by the owner. When the superclass returns no state, nothing of this class
     * is saved either.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        superState?.let {
            return SavedState(it).apply {
                title = this@CellValueView.title
                value = this@CellValueView.value
                showSeparator = this@CellValueView.showSeparator
                showColon = this@CellValueView.showColon
                showArrow = this@CellValueView.showArrow
            }
        }
        return superState
    }

    /**
     * Re-renders so the value colour and clickability follow the new enabled state.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        updateViews()
    }

    private class SavedState : AbsSavedState {
        var title: String? = null
        var value: String? = null
        var showSeparator: Boolean = false
        var showColon: Boolean = false
        var showArrow: Boolean = false

        constructor(superState: Parcelable) : super(superState)

        /**
         * Reads fields in exactly the order writeToParcel writes them; booleans come back from the
         * 1/0 ints.
         */
        constructor(parcel: Parcel, loader: ClassLoader? = CellValueView::class.java.classLoader) : super(parcel, loader) {
            title = parcel.readString()
            value = parcel.readString()
            showSeparator = parcel.readInt() > 0
            showColon = parcel.readInt() > 0
            showArrow = parcel.readInt() > 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            // Nulls stay null, so a hint shown for a missing value is shown again after a restore.
            out.writeString(title)
            out.writeString(value)
            out.writeInt(if (showSeparator) 1 else 0)
            out.writeInt(if (showColon) 1 else 0)
            out.writeInt(if (showArrow) 1 else 0)
        }

        companion object {

            @JvmField
            val CREATOR = SavedStateCreator()

        }

        class SavedStateCreator : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }

}
