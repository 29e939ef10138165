/*
 * Renders a list row with a title, optional subtitle, count, tinted icon, arrow and separator, and
 * reports taps on the row and on the icon through two separate callbacks. Each property setter
 * stores its value and calls updateView, which rebuilds all child state from the fields, so the
 * order of assignments does not matter. initView inflates the layout and records the layout's own
 * background drawable and text colors before it applies any XML attributes. The disabled state
 * overwrites those colors and the background, and updateView needs the originals to restore them.
 * The count label is found through findCachedViewById, which stores lookups in viewCache.
 */
package de.zendedex.app.base.views

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import de.zendedex.app.android.callagent.R.color as ColorRes
import de.zendedex.app.android.callagent.R.id as ContainerIds
import de.zendedex.app.android.callagent.R.dimen as DimenRes
import de.zendedex.app.android.callagent.R.layout as LayoutRes
import de.zendedex.app.android.callagent.R.styleable as StyleableRes

class CellIconView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {

    private lateinit var backgroundView: View
    private lateinit var titleView: AppCompatTextView
    private lateinit var subtitleView: TextView
    private lateinit var iconView: ImageView
    private lateinit var arrowView: ImageView
    private lateinit var separatorView: View

    /**
     * Captured from the inflated layout in initView and set back on backgroundView whenever the
     * row becomes clickable again.
     */
    private var backgroundDrawable: Drawable? = null
    /**
     * Text colors as defined by the layout; they stay 0 until initView reads them.
     */
    private var titleColor: Int = 0
    private var subtitleColor: Int = 0

    var title: String? = null
        set(value) {
            field = value
            updateView()
        }

    /**
     * Color resource id, resolved with ContextCompat.getColor on each refresh.
     */
    var tint: Int = ColorRes.cellIconTint
        set(value) {
            field = value
            updateView()
        }

    var count: Int? = null
        set(value) {
            field = value
            updateView()
        }

    var subtitle: String? = null
        set(value) {
            field = value
            updateView()
        }

    var icon: Int? = null
        set(value) {
            field = value
            updateView()
        }

    var showSeparator = true
        set(value) {
            field = value
            updateView()
        }

    var showArrow = true
        set(value) {
            field = value
            updateView()
        }

    var boldTitle = false
        set(value) {
            field = value
            updateView()
        }

    /**
     * Payload passed back unchanged to both callbacks; assigning it triggers no refresh.
     */
    var data: Any? = null

    var onCellClicked: ((cellId: Int?, data: Any?) -> Unit)? = null
        set(value) {
            field = value
            updateView()
        }


    var onIconClicked: ((cellId: Int?, data: Any?) -> Unit)? = null
        set(value) {
            field = value
            updateView()
        }

    // Must be initialized before init, because updateView() already runs there.
    private val viewCache = mutableMapOf<Int, View>()

    init {

        initView(context, attributeSet)

    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context)
            .inflate(LayoutRes.cell_icon_view, this, true).apply {
                titleView = findViewById(ContainerIds.tvTitle)
                subtitleView = findViewById(ContainerIds.tvSubtitle)
                iconView = findViewById(ContainerIds.ivIcon)
                arrowView = findViewById(ContainerIds.ivArrow)
                separatorView = findViewById(ContainerIds.separator)
                backgroundView = findViewById(ContainerIds.background)
            }

        setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
        minHeight = resources.getDimensionPixelSize(DimenRes.cellMinHeight)
        // These reads must come before the attribute block, because updateView can already replace
        // the background with null and the text colors with the disabled color.
        backgroundDrawable = backgroundView.background
        titleColor = titleView.currentTextColor
        subtitleColor = subtitleView.currentTextColor
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, StyleableRes.CellIconView).apply {
                title = getString(StyleableRes.CellIconView_title)
                subtitle = getString(StyleableRes.CellIconView_subtitle)

                tint = getResourceId(StyleableRes.CellIconView_tint, tint)
                icon = getResourceId(StyleableRes.CellIconView_icon, 0)
                // In XML the arrow defaults to hidden, unlike the property's own initial value of
                // true.
                showArrow = getBoolean(StyleableRes.CellIconView_showArrow, false)
                showSeparator = getBoolean(StyleableRes.CellIconView_showSeparator, true)
                isEnabled = getBoolean(StyleableRes.CellIconView_enabled, true)
                boldTitle = getBoolean(StyleableRes.CellIconView_boldTitle, false)
                recycle()
            }
        }
        updateView()
    }

    private fun updateView() {
        titleView.text = title
        titleView.setTextColor(
            if (isEnabled) {
                titleColor
            } else {
                ContextCompat.getColor(context, CachedIntConstantE.getValue())
            }
        )

        subtitleView.text = subtitle
        subtitleView.setTextColor(
            if (isEnabled) {
                subtitleColor
            } else {
                ContextCompat.getColor(context, CachedIntConstantE.getValue())
            }
        )
        // An empty subtitle hides the view just as null does.
        subtitleView.visibility = if (subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE

        // Only null hides the count here, so 0 is shown as "0". The !! throws if the layout has no
        // tvCount view.
        findCachedViewById(ContainerIds.tvCount)!!.let {
            (it as AppCompatTextView).text = count.toString()

            it.setTextColor(
                if (isEnabled) {
                    subtitleColor
                } else {
                    ContextCompat.getColor(context, CachedIntConstantE.getValue())
                }
            )
            it.visibility = if (count == null) View.GONE else View.VISIBLE
        }

        iconView.setImageResource(icon ?: 0)
        // While disabled, the icon tint is replaced by the resource id from
        // CachedIntConstantE.getValue(), the same one used for all text colors.
        iconView.setColorFilter(
            ContextCompat.getColor(
                context, if (isEnabled) {
                    tint
                } else {
                    CachedIntConstantE.getValue()
                }
            )
        )
        // The arrow is also hidden while disabled, whereas the separator depends only on
        // showSeparator.
        arrowView.visibility = if (showArrow && isEnabled) View.VISIBLE else View.GONE
        separatorView.visibility = if (showSeparator) View.VISIBLE else View.GONE

        // A disabled row, or one without a cell callback, loses both its listener and its
        // background drawable. The captured drawable comes back once both conditions hold again.
        if (isEnabled && onCellClicked != null) {
            backgroundView.setOnClickListener({ onCellClick(this, it) })
            backgroundView.background = backgroundDrawable
        } else {
            backgroundView.setOnClickListener(null)
            backgroundView.background = null
        }

        if (isEnabled && onIconClicked != null) {
            iconView.setOnClickListener({ onIconClick(this, it) })
        } else {
            iconView.setOnClickListener(null)
        }

        if (boldTitle) {
            // Weight 600 is semi-bold on the standard 100–900 scale. Typeface.create with a weight
            // needs API 28, so older devices fall back to plain BOLD.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                titleView.typeface = Typeface.create(null as Typeface?, 600, false)
            } else {
                titleView.setTypeface(null, Typeface.BOLD)
            }
        } else {
            titleView.setTypeface(null, Typeface.NORMAL)
        }
    }

    private fun onCellClick(cellView: CellIconView, view: View) {
        // Passes the row's own id and data; the clicked child view is not forwarded.
        onCellClicked?.invoke(cellView.id, cellView.data)
    }

    private fun onIconClick(cellView: CellIconView, view: View) {
        onIconClicked?.invoke(cellView.id, cellView.data)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        updateView()
    }

    /**
     * Searches the receiver for id and stores the result in viewCache under the id alone, so later
     * calls return the first view found for that id, whatever the receiver. Because getOrPut is
     * inline, the return null in the lambda leaves the whole function. A missing view is therefore
     * not cached and is searched for again on the next call.
     */
    fun View.findCachedViewById(id: Int): View? {
        return viewCache.getOrPut(id) { this.findViewById(id) ?: return null }
    }
}
