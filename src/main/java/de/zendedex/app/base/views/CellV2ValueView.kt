/*
 * A labelled value cell that inflates cell_v2_value and shows a title with an optional colon, a
 * value, an arrow and a separator. As in the text cell, each property setter stores its value and
 * calls updateViews, which rebuilds every child view from the current state. setEnabled also calls
 * updateViews, so the value color and clickability follow the enabled flag. initViews takes
 * default colors from the inflated text views and then applies XML attributes. SavedState carries
 * the title, the value and three flags through onSaveInstanceState and onRestoreInstanceState.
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
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.customview.view.AbsSavedState
import de.zendedex.app.android.callagent.R

open class CellV2ValueView(context: Context, attrs: AttributeSet): ConstraintLayout(context, attrs) {

    var title: String? =  null
        set(value) {
            field = value
            updateViews()
        }

    var value: String? =  null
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
     * Invoked with this view's id; a click is only wired while this is non-null and the view is
     * enabled.
     */
    var onCellClicked: ((Int) -> Unit)? = null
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
     * A packed ARGB color; if it is still 0 after inflation, initViews replaces it with
     * cell_default_color.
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

    /**
     * Applied to the value view only.
     */
    var maxLines = Int.MAX_VALUE
        set(value) {
            field = value
            updateViews()
        }

    private lateinit var titleView: TextView
    private lateinit var valueView: TextView
    private lateinit var arrowView: ImageView
    private lateinit var separatorView: View
    private lateinit var backgroundView: View
    private lateinit var actionContainer: ViewGroup
    private var backgroundDrawable: Drawable? = null
    private val items = mutableListOf<Any>()

    init {
        initViews(context, attrs)
    }

    private fun updateViews() {
        val title = this.title
        // Example: title "Name" gives "Name:" with showColon and "Name" without it; a null or
        // empty title clears the text, so no lone colon appears.
        titleView.text = if (title.isNullOrEmpty()) null else if (showColon) "$title:" else title
        valueView.text = value
        titleView.setTextColor(titleTextColor)
        // While disabled, the value ignores valueTextColor and uses the color from
        // R.color.brand_product_grey_disabled.
        valueView.setTextColor(if (isEnabled) valueTextColor
        else { ContextCompat.getColor(context, R.color.brand_product_grey_disabled) })
        valueView.maxLines = maxLines
        arrowView.visibility = if(showArrow) View.VISIBLE else View.GONE
        separatorView.visibility = if(showSeparator) View.VISIBLE else View.GONE
        // Disabled cells drop both the listener and the background drawable, so they show no press
        // feedback and ignore taps.
        if (onCellClicked != null && isEnabled) {
            backgroundView.setOnClickListener {
                notifyCellClicked(this, it)
            }
            backgroundView.background = backgroundDrawable
        }else {
            backgroundView.setOnClickListener(null)
            backgroundView.background = null
        }
    }

    private fun notifyCellClicked(cell: CellV2ValueView, view: View) {
        cell.onCellClicked?.invoke(cell.id)
    }

    protected open fun initViews(context: Context, attrs: AttributeSet?) {
        val root = LayoutInflater.from(context).inflate(R.layout.cell_v2_value, this, true)
        titleView = root.findViewById(R.id.tvTitle)
        valueView = root.findViewById(R.id.tvValue)
        arrowView = root.findViewById(R.id.ivArrow)
        separatorView = root.findViewById(R.id.separator)
        backgroundView = root.findViewById(R.id.background)
        actionContainer = root.findViewById(R.id.actionContainer)
        // Kept before any setter runs, because updateViews nulls the background while no callback
        // is set.
        backgroundDrawable = backgroundView.background
        // Colors are seeded from the inflated layout; a result of 0 falls back to the default
        // color below.
        valueTextColor = valueView.currentTextColor
        titleTextColor = titleView.currentTextColor
        if (valueTextColor == 0) {
            valueTextColor = ContextCompat.getColor(context, R.color.cell_default_color)
        }
        if (titleTextColor == 0) {
            titleTextColor = ContextCompat.getColor(context, R.color.cell_default_color)
        }
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
        minHeight = resources.getDimensionPixelSize(R.dimen.cell_v2_min_height)
        if (attrs != null) {
            val array = getContext().obtainStyledAttributes(attrs, R.styleable.CellV2ValueView)
            title = array.getString(R.styleable.CellV2ValueView_title)
            value = array.getString(R.styleable.CellV2ValueView_value)
            showArrow = array.getBoolean(R.styleable.CellV2ValueView_showArrow, false)
            showSeparator = array.getBoolean(R.styleable.CellV2ValueView_showSeparator, true)
            // The colors found so far serve as fallbacks, so a missing attribute keeps the layout
            // or default color.
            titleTextColor = array.getInteger(R.styleable.CellV2ValueView_titleTextColor, titleTextColor)
            valueTextColor = array.getInteger(R.styleable.CellV2ValueView_valueTextColor, valueTextColor)
            maxLines = array.getInteger(R.styleable.CellV2ValueView_maxLines, maxLines)
            array.recycle()
        }
        updateViews()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // States that this class did not write go straight to the superclass.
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

    override fun onSaveInstanceState(): Parcelable? {
        // Wraps the state only when the superclass produced one; otherwise null is returned and
        // nothing is saved for this view.
        super.onSaveInstanceState()?.also { return SavedState(it).apply {
            title = this@CellV2ValueView.title
            value = this@CellV2ValueView.value
            showSeparator = this@CellV2ValueView.showSeparator
            showColon = this@CellV2ValueView.showColon
            showArrow = this@CellV2ValueView.showArrow
        } }
        return null
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        updateViews()
    }

    /**
     * The write order in writeToParcel must match the read order in the Parcel constructor, or
     * values land in the wrong fields.
     */
    private class SavedState : AbsSavedState {
        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            // Null strings are written as empty strings, so a null title or value comes back as
            // ""; updateViews treats an empty title the same as null.
            out.writeString(this.title ?: "")
            out.writeString(this.value ?: "")
            // Booleans are written as 1 or 0 and read back with a > 0 test.
            out.writeInt(if(showSeparator) 1 else 0)
            out.writeInt(if(showColon) 1 else 0)
            out.writeInt(if(showArrow) 1 else 0)
        }

        var title: String? = null
        var value: String? = null
        var showSeparator = false
        var showColon = false
        var showArrow = false

        constructor(superState: Parcelable): super(superState)

        /**
         * The class loader defaults to this view's, and createFromParcel relies on that default.
         */
        constructor(parcel: Parcel, classLoader: ClassLoader? = CellV2ValueView::class.java.classLoader)
        : super(parcel, classLoader) {
            title = parcel.readString()
            value = parcel.readString()
            showSeparator = parcel.readInt() > 0
            showColon = parcel.readInt() > 0
            showArrow = parcel.readInt() > 0
        }

        /**
         * Named CREATOR so that the Parcelable machinery finds it as the static creator field.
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
