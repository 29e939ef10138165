/*
 * An AppCompatImageView subclass that can only be built with a non-null AttributeSet, as happens
 * when inflated from layout XML.
 */
package de.zendedex.app.base.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class WebImageView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

    init {
        setupAttributes(context, attrs)
    }

    private fun setupAttributes(context: Context, attrs: AttributeSet) {
    }
}
