/*
 * Cell that shows a formatted date, time or both as the value of its parent CellValueView, with
 * the arrow turned off. Setting dateTime, showTime or showDate reformats the text through
 * updateViews, and the two flags can also come from XML attributes. onSaveInstanceState wraps the
 * parent's state in a SavedState holding dateTime and showTime. onRestoreInstanceState unwraps
 * that state and reapplies both values through their setters.
 */
package de.zendedex.app.base.views

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import androidx.customview.view.AbsSavedState
import app.common.formatDate
import app.common.formatShortTime
import de.zendedex.app.android.callagent.R
import org.joda.time.DateTime

class CellDateTimeView(context: Context, set: AttributeSet?) : CellValueView(context, set) {

    /**
     * These properties are declared before the init block, so their defaults are set first and are
     * not reset after initDateTimeViews reads the styled values.
     */
    var dateTime: DateTime? = null
        set(value) {
            field = value
            updateViews()
        }

    var showTime: Boolean = false
        set(value) {
            field = value
            updateViews()
        }

    var showDate: Boolean = true
        set(value) {
            field = value
            updateViews()
        }

    init {
        initDateTimeViews(set)
    }

    // CellValueView's constructor has already inflated the layout, so only this cell's own
    // attributes are read here.
    private fun initDateTimeViews(attributeSet: AttributeSet?) {
        if (attributeSet != null) {
            val arr = getContext().obtainStyledAttributes(attributeSet, R.styleable.CellDateTimeView)
            showTime = arr.getBoolean(R.styleable.CellDateTimeView_showTime, showTime)
            showDate = arr.getBoolean(R.styleable.CellDateTimeView_showDate, showDate)
            arr.recycle()
        }

        // This is set after the parent constructor, so every instance starts with the arrow off.
        super.showArrow = false
        updateViews()
    }

    private fun updateViews() {
        val time = dateTime
        // A null time gives an empty string, both flags give "date - time", and showTime alone
        // gives only the time. Any other case, including both flags false, gives the date alone.
        val dateFormatted = when {
            time == null -> ""
            showDate && showTime -> formatDate(time) + " - " + formatShortTime(time)
            !showDate && showTime -> formatShortTime(time)
            else -> formatDate(time)
        }

        value = dateFormatted
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A state of another type, such as null or a plain parent state, is passed to the parent
        // unchanged.
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.superState)

        dateTime = state.dateTime
        showTime = state.showTime
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()

        // With no parent state there is nothing to wrap, so null is returned and dateTime and
        // showTime are not saved.
        superState?.let {
            return SavedState(it).also { state ->
                state.dateTime = dateTime
                state.showTime = showTime
            }
        }

        return superState
    }

    private class SavedState : AbsSavedState {

        var dateTime: DateTime? = null
        var showTime: Boolean = false

        constructor(superState: Parcelable) : super(superState)

        constructor(parcel: Parcel) : super(parcel, CellDateTimeView::class.java.classLoader) {
            // 0 stands for a missing date (see writeToParcel).
            dateTime = parcel.readLong().takeIf { it != 0L }?.let { DateTime(it) }
            // The fields are read in the order writeToParcel writes them, millis first and then
            // the flag, and any positive int means true.
            showTime = parcel.readInt() > 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)

            // A missing date is written as 0 millis
            out.writeLong(dateTime?.millis ?: 0L)
            out.writeInt(if (showTime) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcel: Parcel): SavedState {
                    return SavedState(parcel)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
