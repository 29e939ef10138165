/*
 * Shows a titled row with a switch whose checked state is mirrored in the switchIsChecked field.
 * Construction inflates the layout, applies the XML attributes and renders, and every setter
 * stores its field and then calls updateViews. updateViews syncs the title, separator, enabled
 * state, checked state, click callback and thumb tint. User toggles flow back through the
 * checked-change listener into setSwitchIsChecked, and taps also report the view id and the new
 * state to onCellClicked. Title, separator, colon and checked state are written to a parcel on
 * save and re-applied through the setters on restore.
 */
package de.zendedex.app.base.views

import android.content.Context
import android.content.res.ColorStateList
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import de.zendedex.app.android.callagent.R

class CellSwitchView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    private lateinit var backgroundView: View
    private lateinit var notSavedDot: View
    /**
     * Called on a tap with this view's id and the switch state after the tap.
     */
    private var onCellClicked: ((tag: Int?, changedValue: Boolean) -> Unit)? = null
    private lateinit var separator: View
    private var showColon = true
    private var showSeparator = true
    private lateinit var btSwitch: SwitchCompat
    /**
     * The checked state that updateViews pushes onto the switch.
     */
    private var switchIsChecked = false
    private var title: String? = null
    private lateinit var tvTitle: TextView
    private var titleTextColor = 0
    /**
     * A value of 0 means the checked thumb uses the default switch thumb color instead.
     */
    private var valueTextColor = 0

    init {
        initViews(context, attrs)
    }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.cell_switch, this, true).also { view ->
            tvTitle = view.findViewById(R.id.tvTitle)
            // Every view used by updateViews must be assigned before the first setter runs,
            // because each setter re-renders.
            btSwitch = view.findViewById(R.id.btSwitch)
            separator = view.findViewById(R.id.separator)
            backgroundView = view.findViewById(R.id.background)
            notSavedDot = view.findViewById(R.id.notSavedDot)
            // Starts from the layout's title color; 0, which is fully transparent, is treated as
            // unset and replaced by the secondary text color.
            setTitleTextColor(tvTitle.currentTextColor)
            if (titleTextColor == 0) {
                setTitleTextColor(ContextCompat.getColor(context, R.color.common_text_secondary))
            }
            attrs?.let {
                // Attribute defaults: unchecked, separator shown, and the colors already chosen;
                // the TypedArray is recycled right after being read.
                getContext().obtainStyledAttributes(it, R.styleable.CellSwitchView).apply {
                    setTitle(getString(R.styleable.CellSwitchView_titleSwitch))
                    setSwitchIsChecked(
                        getBoolean(
                            R.styleable.CellSwitchView_switchIsChecked, false
                        )
                    )
                    setShowSeparator(getBoolean(R.styleable.CellSwitchView_showSeparator1, true))
                    setTitleTextColor(
                        getInteger(
                            R.styleable.CellSwitchView_titleSwitchTextColor,
                            titleTextColor
                        )
                    )
                    setValueTextColor(
                        getInteger(
                            R.styleable.CellSwitchView_valueSwitchTextColor,
                            valueTextColor
                        )
                    )
                }.recycle()
            }
            // Feeds user toggles back into switchIsChecked so the field and the switch stay in
            // step.
            btSwitch.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                setSwitchIsChecked(isChecked)
            }
            updateViews()
        }
    }

    private fun updateViews() {
        tvTitle.setTextColor(titleTextColor)
        // Example: "Sound" becomes "Sound:" while showColon is true; a null or empty title leaves
        // the text empty.
        val title = title.let {
            if (it.isNullOrEmpty()) {
                null
            } else {
                if (showColon) "$it:" else it
            }
        }
        tvTitle.text = title
        btSwitch.isEnabled = isEnabled
        separator.visibility = if (showSeparator) View.VISIBLE else View.GONE
        // The guard stops the cycle of listener, setSwitchIsChecked and updateViews: after a user
        // toggle, the field already equals the switch, so the switch is not set again.
        if (btSwitch.isChecked != switchIsChecked) {
            btSwitch.isChecked = switchIsChecked
        }
        // A click listener rather than the checked-change listener is used, so only taps reach the
        // callback; CompoundButton toggles before dispatching the click, so isChecked already
        // holds the new state.
        if (onCellClicked != null && isEnabled) {
            btSwitch.setOnClickListener {
                onCellClicked?.invoke(this.id, btSwitch.isChecked)
            }
        } else {
            btSwitch.setOnClickListener(null)
        }
        // The wrapped thumb is tinted per state: when enabled, unchecked uses
        // cell_switch_thumb_unchecked and checked uses valueTextColor, or cell_switch_thumb when
        // that is 0; when disabled, both states are grey.
        btSwitch.thumbDrawable.let(DrawableCompat::wrap).let { thumb ->
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)
            )
            val thumbColors = if (isEnabled) intArrayOf(
                ContextCompat.getColor(context, R.color.cell_switch_thumb_unchecked),
                if (valueTextColor == 0) {
                    ContextCompat.getColor(context, R.color.cell_switch_thumb)
                } else {
                    valueTextColor
                }
            ) else intArrayOf(
                ContextCompat.getColor(context, R.color.brand_product_grey_disabled),
                ContextCompat.getColor(context, R.color.brand_product_grey_disabled)
            )
            DrawableCompat.setTintList(thumb, ColorStateList(states, thumbColors))
        }
    }

    fun getOnCellClicked(): ((tag: Int?, changedValue: Boolean) -> Unit)? {
        return onCellClicked
    }

    fun getShowColon(): Boolean {
        return showColon
    }

    fun getShowSeparator(): Boolean {
        return showSeparator
    }

    fun getSwitchIsChecked(): Boolean {
        return switchIsChecked
    }

    fun getTitle(): String? {
        return title
    }

    fun getTitleTextColor(): Int {
        return titleTextColor
    }

    fun getValueTextColor(): Int {
        return valueTextColor
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        // Restored values go through the setters so the view re-renders; colors and the click
        // callback are not part of the saved state.
        super.onRestoreInstanceState(state.superState)
        setTitle(state.title)
        setShowSeparator(state.showSeparator)
        setShowColon(state.showColon)
        setSwitchIsChecked(state.switchIsChecked)
    }

    override fun onSaveInstanceState(): Parcelable? {
        return SavedState(super.onSaveInstanceState()).also { savedState ->
            savedState.title = title
            savedState.showSeparator = showSeparator
            savedState.showColon = showColon
            savedState.switchIsChecked = switchIsChecked
        }
    }

    override fun setEnabled(isEnabled: Boolean) {
        super.setEnabled(isEnabled)
        updateViews()
    }

    /**
     * Only toggles the dot's visibility; it bypasses updateViews and is not saved with the
     * instance state.
     */
    fun setNotSaved(notSaved: Boolean) {
        notSavedDot.visibility = if (notSaved) View.VISIBLE else View.GONE
    }

    fun setOnCellClicked(onCellClicked: ((tag: Int?, changedValue: Boolean) -> Unit)?) {
        this.onCellClicked = onCellClicked
        updateViews()
    }

    fun setShowColon(showColon: Boolean) {
        this.showColon = showColon
        updateViews()
    }

    fun setShowSeparator(showSeparator: Boolean) {
        this.showSeparator = showSeparator
        updateViews()
    }

    fun setSwitchIsChecked(isChecked: Boolean) {
        this.switchIsChecked = isChecked
        updateViews()
    }

    fun setTitle(value: String?) {
        this.title = value
        updateViews()
    }

    fun setTitleTextColor(value: Int) {
        this.titleTextColor = value
        updateViews()
    }

    fun setValueTextColor(value: Int) {
        this.valueTextColor = value
        updateViews()
    }

    /**
     * The constructor must read the fields in the same order writeToParcel writes them: title,
     * separator, colon, checked.
     */
    private class SavedState : BaseSavedState {
        var showColon = false
        var showSeparator = false
        var switchIsChecked = false
        var title: String? = null

        constructor(parcel: Parcel) : super(parcel) {
            title = parcel.readString()
            // Booleans travel as 1 or 0, so any positive value reads back as true.
            showSeparator = parcel.readInt() > 0
            showColon = parcel.readInt() > 0
            switchIsChecked = parcel.readInt() > 0
        }

        constructor(state: Parcelable?) : super(state)

        override fun writeToParcel(
            out: Parcel,
            flags: Int
        ) {
            super.writeToParcel(out, flags)
            // A null title is written as "" and restored as ""; updateViews shows an empty title
            // the same as no title.
            out.writeString(title.orEmpty())
            out.writeInt(if (showSeparator) 1 else 0)
            out.writeInt(if (showColon) 1 else 0)
            out.writeInt(if (switchIsChecked) 1 else 0)
        }

        class SavedStateCreator : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = SavedStateCreator()
        }
    }
}
