/*
 * A framed button with a title and an optional icon, configured from XML attributes or from its
 * title and icon properties. During init it reads the attributes and chooses the primary or
 * secondary layout. It then binds the text and icon views and applies any title and icon found.
 * Every later change to title or icon re-renders both views through updateViews.
 */
package de.zendedex.app.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import de.zendedex.app.android.callagent.R.id as ContainerIds
import de.zendedex.app.android.callagent.R.layout as LayoutRes
import de.zendedex.app.android.callagent.R.styleable as StyleableRes

class SimpleButton(context: Context, private val attributes: AttributeSet?) :
    FrameLayout(context, attributes) {

    private lateinit var textView: TextView
    private lateinit var iconView: ImageView

    var title: String? = null
        set(value) {
            field = value
            updateViews()
        }

    var icon: Int? = null
        set(value) {
            field = value
            updateViews()
        }

    init {
        initViews()
    }

    private fun initViews() {

        // These defaults apply when no attribute set is given: colorType 1 selects the primary
        // layout, and any other value selects the secondary one.
        var colorType = 1
        var buttonTitle: String? = null
        var buttonIcon: Int? = null

        attributes?.let {
            val typedArray = context.obtainStyledAttributes(it, StyleableRes.SimpleButton)

            colorType = typedArray.getInt(StyleableRes.SimpleButton_colorType, 1)
            buttonTitle = typedArray.getString(StyleableRes.SimpleButton_title)
            // Checking hasValue keeps icon null when the attribute is unset, instead of storing
            // resource id 0.
            if (typedArray.hasValue(StyleableRes.SimpleButton_icon)) {
                buttonIcon = typedArray.getResourceId(StyleableRes.SimpleButton_icon, 0)
            }

            typedArray.recycle()
        }

        val rootView =
            LayoutInflater.from(context)
                .inflate(if (colorType == 1) LayoutRes.simple_button else LayoutRes.simple_button_secondary, this, true)

        // These views must be bound before title and icon are assigned below, because their
        // setters call updateViews, which reads both lateinit fields.
        textView = rootView.findViewById(ContainerIds.tvText)
        iconView = rootView.findViewById(ContainerIds.ivIcon)

        if (buttonTitle != null) {
            title = buttonTitle
        }
        if (buttonIcon != null) {
            icon = buttonIcon
        }

        updateViews()
    }

    private fun updateViews() {
        textView.text = title

        // A null icon clears the image, so removing an icon after setting one leaves no stale
        // drawable.
        icon?.let {
            iconView.setImageResource(it)
        } ?: iconView.setImageDrawable(null)
    }
}
