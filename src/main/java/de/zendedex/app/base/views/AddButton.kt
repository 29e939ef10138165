/*
 * Compound view that inflates a layout holding one text label and shows the title in it. The title
 * comes from the AddButton title attribute or from code. Each title assignment is written straight
 * into the label.
 */
package de.zendedex.app.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import de.zendedex.app.android.callagent.R

class AddButton(context: Context, private val attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private lateinit var textView: TextView

    var title: String? = null
        set(value) {
            field = value
            updateText()
        }

    init {
        init()
    }

    private fun init() {
        val view = LayoutInflater.from(context).inflate(R.layout.view_add_button, this, true)
        // textView must be bound before title is assigned below, because the title setter writes
        // to it.
        textView = view.findViewById(R.id.tvText)

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AddButton)

            // The setter already updates the label, and a missing attribute gives null, which
            // clears the text.
            title = typedArray.getString(R.styleable.AddButton_title)

            typedArray.recycle()
        }

        updateText()
    }

    private fun updateText() {
        textView.text = title
    }
}
