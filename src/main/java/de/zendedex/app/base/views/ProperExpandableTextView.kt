/*
 * Shows text cut to a configurable number of lines, with a toggle that expands it to unlimited
 * lines and collapses it again. Each public property setter, and setText, pushes the current
 * values into the inner text view through applyTextSettings. That method then refreshes the toggle
 * and refreshes it again after the next layout. Clicks on the toggle flip the inner view's line
 * limit, then refresh the toggle label and visibility once layout has settled. The expanded or
 * collapsed state is not stored separately; it is read from the inner view's current maxLines.
 */
package de.zendedex.app.base.views

import android.content.Context
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.doOnNextLayout
import de.zendedex.app.android.callagent.R.id as ContainerIds
import de.zendedex.app.android.callagent.R.layout as LayoutRes
import de.zendedex.app.android.callagent.R.string as StringIds
import de.zendedex.app.android.callagent.R.styleable as StyleableRes

class ProperExpandableTextView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    /**
     * Memoizes views found by findViewByIdCached; only toggleExpanded reads through it, and other
     * methods look views up on rootView each time.
     */
    private val viewCache = mutableMapOf<Int, View>()
    private lateinit var rootView : View

    /**
     * Initializers on these properties assign the backing field without running the setter, which
     * matters because rootView is not inflated until init runs.
     */
    var textValue = ""
        set(value) {
            field = value
            applyTextSettings()
        }
    var maxLines = 20
        set(value) {
            field = value
            applyTextSettings()
        }
    var textSelectable = false
        set(value) {
            field = value
            applyTextSettings()
        }
    var autoLink = false
        set(value) {
            field = value
            applyTextSettings()
        }

    init {
        initView(context, attrs)
    }

    private fun fitsWithinMaxLines(): Boolean {
        // Reads the inner view's lineCount, which is 0 before the first layout, so this returns
        // true until the text has been measured.
        return rootView.findViewById<NotScrollableTextView>(ContainerIds.tvText).lineCount <= maxLines
    }

    private fun isCollapsedAndOverflowing(): Boolean {
        // Collapsed means the inner limit equals maxLines. Example: maxLines 20 and 30 laid-out
        // lines gives true, while after expanding (limit Int.MAX_VALUE) it gives false.
        return rootView.findViewById<NotScrollableTextView>(ContainerIds.tvText).maxLines == maxLines &&
            !fitsWithinMaxLines()
    }

    private fun initView(
        context: Context,
        attrs: AttributeSet?,
    ) {

        // Inflation must come first, because the autoLink and textSelectable setters below call
        // applyTextSettings, which reads rootView.
        rootView = LayoutInflater.from(context).inflate(LayoutRes.proper_expandable_text_view, this, true)

        val styledAttributes = attrs?.let {
            context.obtainStyledAttributes(it, StyleableRes.ProperExpandableTextView)
        }

        if (attrs != null) {
            // The non-null assertion holds because styledAttributes comes from attrs?.let and this
            // branch requires attrs to be non-null.
            autoLink = styledAttributes!!.getBoolean(StyleableRes.ProperExpandableTextView_autoLink, false)
            textSelectable = styledAttributes.getBoolean(StyleableRes.ProperExpandableTextView_textSelectable, false)

            styledAttributes.recycle()
        }

        rootView.findViewById<TextView>(ContainerIds.tvExpandToggle).setOnClickListener {
            onToggleClicked(it)
        }

        applyTextSettings()
    }

    private fun onToggleClicked(view: View) {
        toggleExpanded()
    }

    private fun toggleExpanded() {
        // Expands to Int.MAX_VALUE lines when collapsed text overflows; in every other case it
        // resets the limit to maxLines.
        if (isCollapsedAndOverflowing()) {
            findViewByIdCached<NotScrollableTextView>(ContainerIds.tvText)!!.maxLines = Int.MAX_VALUE
        } else {
            findViewByIdCached<NotScrollableTextView>(ContainerIds.tvText)!!.maxLines = maxLines
        }
        updateToggleButton()

        val textView = findViewByIdCached<NotScrollableTextView>(ContainerIds.tvText)!!

        // the line count is only reliable once the text view has been laid out again
        if (ViewCompat.isLaidOut(textView) && !textView.isLayoutRequested) {
            refreshAfterLayout(this)
        } else {
            textView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    // Removing the listener first makes it fire once, on the layout that follows
                    // the limit change.
                    view.removeOnLayoutChangeListener(this)
                    refreshAfterLayout(this@ProperExpandableTextView)
                }
            })
        }
    }

    private fun refreshAfterLayout(textView: ProperExpandableTextView) {
        textView.updateToggleButton()
    }

    private fun updateToggleButton() {
        // The button is hidden whenever the text fits. Its label says "show less" whenever the
        // inner limit differs from maxLines or the text fits.
        val fits = fitsWithinMaxLines()
        val collapsed = isCollapsedAndOverflowing()
        val button = rootView.findViewById<TextView>(ContainerIds.tvExpandToggle)
        button.visibility = if (fits) View.GONE else View.VISIBLE

        button.text = if (!collapsed) {
            context.getString(StringIds.show_less)
        } else {
            context.getString(StringIds.show_more)
        }
    }

    /**
     * Each call re-applies maxLines to the inner view, so any expanded state is collapsed again.
     */
    private fun applyTextSettings() {
        rootView.findViewById<NotScrollableTextView>(ContainerIds.tvText).maxLines = maxLines
        rootView.findViewById<NotScrollableTextView>(ContainerIds.tvText).setTextIsSelectable(textSelectable)
        rootView.findViewById<NotScrollableTextView>(ContainerIds.tvText).text = textValue

        if (autoLink) {
            Linkify.addLinks(rootView.findViewById<NotScrollableTextView>(ContainerIds.tvText), Linkify.WEB_URLS)
        }

        updateToggleButton()
        // lineCount is 0 until the text is laid out, so the toggle is checked again after layout.
        rootView.findViewById<NotScrollableTextView>(ContainerIds.tvText).doOnNextLayout { updateToggleButton() }
    }

    fun setText(text: String?) {
        // A null argument becomes an empty string, and surrounding whitespace is trimmed before
        // display.
        textValue = text?.trim() ?: ""
        applyTextSettings()
    }

    /**
     * Lookups that find nothing are not cached, so a later call retries. T must match the view's
     * real class, or the unchecked cast fails where the result is used.
     */
    fun <T : View?> findViewByIdCached(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        @Suppress("UNCHECKED_CAST")
        return view as T?
    }
}
