/*
 * A white list cell with a minimum height that inflates cell_text_view and shows a title parsed as
 * HTML, plus an optional icon, arrow and separator. Each public property setter stores its value
 * and calls updateViews, which redraws the whole cell from the current state, so properties can be
 * set in any order after construction. initViews finds the child views, reads the XML attributes
 * and keeps the layout's background drawable. updateViews later attaches or removes that drawable
 * depending on whether a click callback is set.
 */
package de.zendedex.app.base.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import de.zendedex.app.android.callagent.R

class CellTextView(context: Context, attrs: AttributeSet): ConstraintLayout(context, attrs) {

    /**
     * Parsed as HTML in updateViews; null or blank text clears the title.
     */
    var text: String? =  null
        set(value) {
            field = value
            updateViews()
        }

    var showSeparator: Boolean = true
        set(value) {
            field = value
            updateViews()
        }

    var showArrow: Boolean = true
        set(value) {
            field = value
            updateViews()
        }

    /**
     * Drawable resource id; -1 means no icon and hides iconView.
     */
    var icon: Int = -1
        set(value) {
            field = value
            updateViews()
        }

    /**
     * Receives this view's id on tap; while it is null the background gets neither a click
     * listener nor its drawable.
     */
    var onCellClicked: ((Int) -> Unit)? = null
        set(value) {
            field = value
            updateViews()
        }

    private lateinit var titleView: TextView
    private lateinit var arrowView: ImageView
    private lateinit var iconView: ImageView
    private lateinit var separatorView: View
    private lateinit var backgroundView: View
    /**
     * The layout's original background, kept so that updateViews can put it back whenever a
     * callback is set.
     */
    private var backgroundDrawable: Drawable? = null

    init {
        initViews(context, attrs)
    }

    private fun updateViews() {
        var title: CharSequence = text ?: ""
        title = if (!title.isNullOrBlank()) {
            // On N and later the legacy mode flag is passed explicitly; older versions use the
            // single-argument fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                (Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) ?: "")
            }else {
                (Html.fromHtml(text) ?: "")
            }
        }else {
            ""
        }
        titleView.text = title
        arrowView.visibility = if(showArrow) View.VISIBLE else View.GONE
        separatorView.visibility = if(showSeparator) View.VISIBLE else View.GONE
        if (this.icon != -1) {
            iconView.visibility = View.VISIBLE
            iconView.setImageResource(this.icon)
        }else iconView.visibility = View.GONE
        if (onCellClicked != null) {
            backgroundView.setOnClickListener {
                notifyCellClicked(this, it)
            }
            backgroundView.background = backgroundDrawable
        }else {
            backgroundView.setOnClickListener(null)
            backgroundView.background = null
        }
    }

    private fun notifyCellClicked(cell: CellTextView, view: View) {
        cell.onCellClicked?.invoke(cell.id)
    }

    protected fun initViews(context: Context, attrs: AttributeSet?) {
        val root = LayoutInflater.from(context).inflate(R.layout.cell_text_view, this, true)
        titleView = root.findViewById(R.id.tvTitle)
        arrowView = root.findViewById(R.id.ivArrow)
        iconView = root.findViewById(R.id.ivIcon)
        separatorView = root.findViewById(R.id.separator)
        backgroundView = root.findViewById(R.id.background)
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
        minHeight = resources.getDimensionPixelSize(R.dimen.cell_text_min_height)
        // Captured before the attribute setters below run, because each setter calls updateViews,
        // which nulls the background while no callback is set.
        backgroundDrawable = backgroundView.background
        if (attrs != null) {
            val array = getContext().obtainStyledAttributes(attrs, R.styleable.CellTextView)
            text = array.getString(R.styleable.CellTextView_text)
            showArrow = array.getBoolean(R.styleable.CellTextView_showArrow, false)
            showSeparator = array.getBoolean(R.styleable.CellTextView_showSeparator, true)
            val attrId = R.styleable.CellTextView_android_textColor
            // The text color is only changed when the attribute is present, so otherwise the
            // layout's own color stays.
            if (array.hasValue(attrId)) {
                titleView.setTextColor(array.getColor(
                    attrId,
                    ContextCompat.getColor(context, R.color.cell_title_color)
                ))
            }

            array.recycle()
        }
        updateViews()
    }

}
