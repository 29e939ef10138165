/*
 * Draws a horizontal row of same-colored segments that marks a position in a sequence. The
 * segments are plain views held in indicators. Selecting a slot replaces its view with a wider,
 * fully opaque one and turns the previous slot back into a faded one, then re-adds every view.
 * init starts the row with four segments and the first one selected.
 */
package de.zendedex.app.callagent.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TableRow
import androidx.annotation.AttrRes

class IndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var selectedIndex = 0
    /**
     * When true, isFirst treats -1 rather than 0 as the first position.
     */
    private var noneSelectedAtStart = false
    /**
     * The default of 3 is replaced by 4 during init.
     */
    private var amount = 3
    private var indicators = arrayOf<View>()

    private fun createSelectedIndicator(): View {
        val view = View(context)
        view.setBackgroundColor(Color.parseColor("#75A2CD"))
        // A width of 0 lets the weights share out the row, so weight 2 makes the selected segment
        // twice as wide as an unselected one.
        val params = TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 2f)
        params.marginStart = 2
        params.leftMargin = 2
        view.layoutParams = params
        return view
    }

    private fun createIndicator(): View {
        val view = View(context)
        view.setBackgroundColor(Color.parseColor("#75A2CD"))
        val params = TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        params.marginStart = 2
        params.leftMargin = 2
        view.layoutParams = params
        view.alpha = 0.4f
        return view
    }

    private fun refreshViews() {
        removeAllViews()
        indicators.forEach {
            addView(it)
        }
    }

    init {
        setAmount(4)
    }

    fun isLast() : Boolean {
        return selectedIndex == amount - 1
    }

    fun isFirst() : Boolean {
        if (noneSelectedAtStart) {
            return selectedIndex == -1
        }

        return selectedIndex == 0
    }

    fun next() {
        // next and previous stop at the ends. With 4 segments and 3 selected, next does nothing.
        if (selectedIndex != amount - 1) {
            setSelection(selectedIndex +1)
        }
    }

    fun previous() {
        if (selectedIndex != 0) {
            setSelection(selectedIndex - 1)
        }
    }

    fun getSelection() : Int {
        return selectedIndex
    }

    fun setAmount(amount: Int) {
        // Fresh views replace the whole array. selectedIndex is reset to 0 so that setSelection(0)
        // rebuilds slot 0. amount must be at least 1, or indicators[0] throws.
        this.indicators = Array(amount) {
            createIndicator()
        }
        this.amount = amount
        selectedIndex = 0

        removeAllViews()

        for (i in 0 ..< amount) {
            addView(indicators[i])
        }

        setSelection(0)
    }

    fun setSelection(selection: Int) {
        // -1 means no slot is selected, so there is nothing to reset. selection must lie in 0
        // until amount.
        if (selectedIndex != -1) {
            indicators[selectedIndex] = createIndicator()
        }

        indicators[selection] = createSelectedIndicator()
        selectedIndex = selection

        // The slots now hold new view objects, so every child is removed and the views are added
        // again from the array.
        refreshViews()
    }
}
