/*
 * Shows a tinted icon with an optional count label and passes taps on the icon to a callback,
 * together with the view's id and its attached data. Each property setter stores its value and
 * then calls updateView. updateView rebuilds the image, colors, count visibility and click
 * listener from the current fields, so properties can be set in any order. initView inflates the
 * layout and looks up the child views before it applies any XML attributes, because those
 * assignments already call updateView, which reads the lateinit views. The setEnabled override
 * makes enable changes refresh colors and the listener as well.
 */
package de.zendedex.app.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import de.zendedex.app.android.callagent.R.color as ColorRes
import de.zendedex.app.android.callagent.R.id as ContainerIds
import de.zendedex.app.android.callagent.R.dimen as DimenRes
import de.zendedex.app.android.callagent.R.layout as LayoutRes
import de.zendedex.app.android.callagent.R.styleable as StyleableRes

class CellIconAttachmentView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet
) :
    ConstraintLayout(context, attributeSet) {

    private lateinit var container: ConstraintLayout
    private lateinit var iconView: ImageView
    private lateinit var countView: TextView

    /**
     * Drawable resource id; null is passed on as 0, which leaves the icon with no image.
     */
    var icon: Int? = null
        set(value) {
            field = value
            updateView()
        }

    /**
     * Color resource id, not a color value; updateView resolves it with ContextCompat.getColor on
     * every refresh.
     */
    var tint: Int = ColorRes.cellAttachmentTint
        set(value) {
            field = value
            updateView()
        }

    var count: Int? = null
        set(value) {
            field = value
            updateView()
        }

    /**
     * Payload handed back unchanged to onIconClicked; assigning it does not refresh the view.
     */
    var data: Any? = null
    var hasData = false
        set(value) {
            field = value
            updateView()
        }

    var onIconClicked: ((cellId: Int?, data: Any?) -> Unit)? = null
        set(value) {
            field = value
            updateView()
        }

    init {
        initView(context, attributeSet)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context)
            .inflate(LayoutRes.cell_icon_attachment_view, this, true).apply {
                iconView = findViewById(ContainerIds.ivIcon)
                countView = findViewById(ContainerIds.tvCount)
                container = findViewById(ContainerIds.container)
            }

        minHeight = resources.getDimensionPixelSize(DimenRes.cellMinHeight)

        // With the attribute defaults, icon 0 shows no image and count 0 keeps the label hidden.
        // Each assignment below goes through its setter and redraws once more.
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, StyleableRes.CellIconAttView)
                .apply {
                    tint = getResourceId(StyleableRes.CellIconAttView_tint, tint)
                    icon = getResourceId(StyleableRes.CellIconAttView_icon, 0)
                    isEnabled = getBoolean(StyleableRes.CellIconAttView_enabled, true)
                    count = getInt(StyleableRes.CellIconAttView_count, 0)
                    hasData = getBoolean(StyleableRes.CellIconAttView_hasData, false)
                    // The TypedArray cannot be read after recycle, so this call has to come after
                    // all reads.
                    recycle()
                }
        }
        updateView()
    }

    private fun updateView() {
        iconView.setImageResource(icon ?: 0)
        // While disabled, the tint is ignored and the resource id from
        // CachedIntConstantB.getValue() is resolved instead; the count text below follows the same
        // rule.
        iconView.setColorFilter(
            ContextCompat.getColor(
                context, if (isEnabled) {
                    tint
                } else {
                    CachedIntConstantB.getValue()
                }
            )
        )

        countView.setTextColor(
            ContextCompat.getColor(
                context, if (isEnabled) {
                    tint
                } else {
                    CachedIntConstantB.getValue()
                }
            )
        )

        // The listener is installed only while the view is enabled and a callback is set, so
        // disabling the view or clearing the callback also stops the icon from reacting to taps.
        if (isEnabled && onIconClicked != null) {
            iconView.setOnClickListener({ onIconClick(this, it) })
        } else {
            iconView.setOnClickListener(null)
        }
        countView.text = count.toString()
        // A count of null or 0 hides the label.
        countView.visibility = if (count == null || count == 0) View.GONE else View.VISIBLE
    }

    private fun onIconClick(attachmentView: CellIconAttachmentView, view: View) {
        // The id is the host view's own id, which stays View.NO_ID (-1) unless one was assigned.
        onIconClicked?.invoke(attachmentView.id, attachmentView.data)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // After the normal measure pass, the icon is asked to lay itself out again.
        iconView.requestLayout()

    }

    override fun setEnabled(enabled: Boolean) {
        // super runs first so that updateView reads the new isEnabled value.
        super.setEnabled(enabled)
        updateView()
    }

}
