/*
 * Adds a checked flag to an image view. The flag is merged into the drawable state as
 * state_checked, so state-list drawables can switch on it, and each click toggles it before the
 * caller's listener runs.
 */
package de.zendedex.app.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageView

class CheckableImageView : AppCompatImageView, Checkable {

    companion object {
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)

        private fun handleClick(imageView: CheckableImageView, listener: View.OnClickListener?, view: View) {
            imageView.toggle()
            listener?.onClick(view)
        }
    }

    private var checked: Boolean = false

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun isChecked(): Boolean {
        return checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Reserves one extra slot for state_checked, which mergeDrawableStates writes into.
        val mergedState = super.onCreateDrawableState(extraSpace + 1)

        if (isChecked) {
            mergeDrawableStates(mergedState, CHECKED_STATE_SET)
        }

        return mergedState
    }

    override fun setChecked(value: Boolean) {
        if (checked != value) {
            checked = value
            refreshDrawableState()
        }
    }

    /**
     * Even a null listener installs the wrapper, so clicks toggle the flag only once this has been
     * called.
     */
    override fun setOnClickListener(value: View.OnClickListener?) {
        super.setOnClickListener({ view -> handleClick(this, value, view) })
    }

    override fun toggle() {
        setChecked(!checked)
    }

}
