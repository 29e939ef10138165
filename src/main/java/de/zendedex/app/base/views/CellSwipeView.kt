/*
 * Hosts a single content view inside a fixed layout: the layout is inflated once on construction,
 * and setCell swaps in the cell to display.
 */
package de.zendedex.app.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import de.zendedex.app.android.callagent.R

class CellSwipeView<T>(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private lateinit var buttonContainer: ViewGroup
    private lateinit var containerCell: ViewGroup
    private val items: MutableList<Any> = ArrayList()
    private lateinit var view: View

    init {
        initViews(context, attrs)
    }

    private fun initViews(context: Context, attrs: AttributeSet) {
        view = LayoutInflater.from(context)
            .inflate(R.layout.cell_swipe_view, this, true)
        buttonContainer = this.view.findViewById(R.id.buttonContainer)
        containerCell = this.view.findViewById(R.id.cellContainer)
    }

    fun setCell(view: View) {
        // Any previous cell is removed first, so the container holds at most one child.
        containerCell.removeAllViews()
        containerCell.addView(view)
    }
}
