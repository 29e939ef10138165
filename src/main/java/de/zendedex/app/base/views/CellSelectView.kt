/*
 * Shows a labelled cell whose value comes either from a plain string or from KeyValue items picked
 * in a dialog. Construction inflates the layout, reads the XML attributes and then renders. Every
 * setter stores its field and calls updateViews, which rebuilds the title, value, hint, colors,
 * separator and click handling from the fields alone. Tapping the enabled cell opens
 * showItemPicker over data. The picker's result replaces selectedItems, notifies
 * onSelectionChanged and re-renders. The selection and data are carried through instance-state
 * saving in a SavedState.
 */
package de.zendedex.app.base.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import de.zendedex.app.base.tools.KeyValue
import app.common.showItemPicker
import de.zendedex.app.android.callagent.R

class CellSelectView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Original background of the inner background view, kept so updateViews can put it back after
     * disabling has cleared it.
     */
    private var backgroundDrawable: Drawable? = null
    private lateinit var background: View
    private var customOnClickListener: OnClickListener? = null
    private lateinit var tvHint: TextView
    private lateinit var separator: View
    private lateinit var tvTitle: TextView
    private lateinit var tvValue: TextView
    /**
     * Items offered in the picker; null is passed to the picker as an empty list.
     */
    private var data: List<KeyValue>? = null
    private var hint: String? = null
    private var multi = true
    private var onSelectionChanged: ((List<KeyValue>?) -> Unit)? = null
    /**
     * Current selection; when non-empty, its values replace value in the value text.
     */
    private var selectedItems = mutableListOf<KeyValue>()
    private var showColon = true
    private var showSeparator = true
    private var title: String? = null
    /**
     * A value of 0 counts as no color chosen, and initViews then falls back to the secondary text
     * color.
     */
    private var titleTextColor = 0
    private var value: String? = null
    private var valueTextColor = 0

    init {
        initViews(context, attrs)
    }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.cell_select, this, true)
        // All child views must be looked up before the first setter below, because each setter
        // calls updateViews, which reads every one of these lateinit views.
        tvTitle = view.findViewById(R.id.tvTitle)
        tvHint = view.findViewById(R.id.tvHint)
        tvValue = view.findViewById(R.id.tvValue)
        separator = view.findViewById(R.id.separator)
        background = view.findViewById(R.id.background)
        backgroundDrawable = background.background
        // Starts from the colors the layout gives the text views; a color of 0, which is fully
        // transparent, is treated as unset and replaced by the secondary text color.
        setValueTextColor(tvValue.currentTextColor)
        setTitleTextColor(tvTitle.currentTextColor)
        if (valueTextColor == 0) {
            setValueTextColor(ContextCompat.getColor(context, R.color.common_text_secondary))
        }
        if (titleTextColor == 0) {
            setTitleTextColor(ContextCompat.getColor(context, R.color.common_text_secondary))
        }
        if (attrs != null) {
            // XML attributes override the defaults; both color attributes fall back to the colors
            // chosen above, and all three booleans default to true.
            val styledAttributes =
                getContext().obtainStyledAttributes(attrs, R.styleable.CellSelectView)
            setTitle(styledAttributes.getString(R.styleable.CellSelectView_title))
            setHint(styledAttributes.getString(R.styleable.CellSelectView_hint))
            setShowSeparator(
                styledAttributes.getBoolean(
                    R.styleable.CellSelectView_showSeparator,
                    true
                )
            )
            setMulti(styledAttributes.getBoolean(R.styleable.CellSelectView_multi, true))
            setShowColon(styledAttributes.getBoolean(R.styleable.CellSelectView_showColon, true))
            setTitleTextColor(
                styledAttributes.getInteger(
                    R.styleable.CellSelectView_titleTextColor,
                    titleTextColor
                )
            )
            setValueTextColor(
                styledAttributes.getInteger(
                    R.styleable.CellSelectView_valueTextColor,
                    valueTextColor
                )
            )
            // The TypedArray is returned to the system here and must not be read afterwards.
            styledAttributes.recycle()
        }
        // Final render, which also covers the case where attrs is null and no setter ran after the
        // color setup.
        updateViews()
    }

    private fun updateViews() {
        val title = this.title
        // Example: title "Status" with showColon gives "Status:", and without it "Status"; a null
        // or empty title clears the text.
        tvTitle.text =
            if (title.isNullOrEmpty()) null else if (showColon) "$title:" else title
        // A selection wins over value: items whose values are "A" and "B" show as "A, B", and with
        // no selection the plain value, possibly null, is shown.
        tvValue.text = if (selectedItems.isEmpty()) value else selectedItems.joinToString(", ") {
            it.value.toString()
        }
        tvHint.text = hint
        // The hint appears only when there is nothing else to show, i.e. no value and no
        // selection.
        tvHint.visibility =
            if (hint != null && value == null && selectedItems.isEmpty()) View.VISIBLE else View.GONE
        tvTitle.setTextColor(titleTextColor)
        // When disabled, the value is drawn in the disabled grey, but valueTextColor is kept, so
        // re-enabling restores it.
        tvValue.setTextColor(
            if (isEnabled) valueTextColor else ContextCompat.getColor(
                context,
                R.color.brand_product_grey_disabled
            )
        )
        separator.visibility = if (!showSeparator) View.GONE else View.VISIBLE
        if (isEnabled) {
            background.setOnClickListener {
                // a click listener set on this view takes precedence over the selection dialog
                if (hasOnClickListeners()) {
                    callOnClick()
                } else {
                    showSelectionDialog()
                }
            }
            background.background = backgroundDrawable
        } else {
            // When disabled, taps do nothing and the drawable captured in initViews is removed
            // until the view is enabled again.
            background.setOnClickListener(null)
            background.background = null
        }
    }

    fun showSelectionDialog() {
        // The ids of the current selection are passed so the picker can start from it; the sixth
        // argument is true once data has five or more items (5 items gives true, 4 gives false).
        showItemPicker(
            context,
            title,
            data ?: emptyList(),
            selectedItems.map { it.id },
            multi,
            (data ?: emptyList()).size >= 5,
            null,
            onSelected = { checkedItems: List<KeyValue> ->
                selectedItems.clear()
                selectedItems.addAll(checkedItems)
                onSelectionChanged?.invoke(
                    if (selectedItems.isEmpty()) {
                        null
                    } else {
                        selectedItems.toList()
                    }
                )
                updateViews()
            }
        )
    }

    fun getCustomOnClickListener(): OnClickListener? {
        return customOnClickListener
    }

    fun setCustomOnClickListener(customOnClickListener: OnClickListener?) {
        this.customOnClickListener = customOnClickListener
    }

    fun getData(): List<KeyValue>? {
        return data
    }

    fun setData(list: List<KeyValue>?) {
        data = list
    }

    fun getHint(): String? {
        return hint
    }

    fun getOnSelectionChanged(): ((List<KeyValue>?) -> Unit)? {
        return onSelectionChanged
    }

    fun setOnSelectionChanged(listener: ((List<KeyValue>?) -> Unit)?) {
        onSelectionChanged = listener
    }

    /**
     * Returns the live list, not a copy; changing it does not refresh the display until some
     * setter runs updateViews.
     */
    fun getSelectedItems(): MutableList<KeyValue> {
        return selectedItems
    }

    fun getShowColon(): Boolean {
        return showColon
    }

    fun getShowSeparator(): Boolean {
        return showSeparator
    }

    fun getTitle(): String? {
        return title
    }

    fun getTitleTextColor(): Int {
        return titleTextColor
    }

    fun getValue(): String? {
        return value
    }

    fun getValueTextColor(): Int {
        return valueTextColor
    }

    // the following two methods save the instance state, especially the selectedItems!
    override fun onRestoreInstanceState(state: Parcelable?) {
        // States not created by this view are handed to the superclass unchanged.
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.superState)
        // The selection goes through its setter so the value text is re-rendered; data is assigned
        // directly because nothing displays it.
        setSelectedItems(state.selectedItems.orEmpty().toMutableList())
        this.data = state.data?.toMutableList()
    }

    override fun onSaveInstanceState(): Parcelable? {
        // The current list references are stored together with the superclass state.
        return SavedState(super.onSaveInstanceState()).apply {
            selectedItems = this@CellSelectView.selectedItems
            data = this@CellSelectView.data
        }
    }

    /**
     * Re-renders so the value color, the click handler and the background follow the new enabled
     * state.
     */
    override fun setEnabled(isEnabled: Boolean) {
        super.setEnabled(isEnabled)
        updateViews()
    }

    fun setHint(value: String?) {
        hint = value
        updateViews()
    }

    fun setMulti(value: Boolean) {
        multi = value
        updateViews()
    }

    /**
     * Keeps the passed list itself as the backing list, so later edits by the caller show up on
     * the next render.
     */
    fun setSelectedItems(value: MutableList<KeyValue>) {
        selectedItems = value
        updateViews()
    }

    fun setShowColon(value: Boolean) {
        showColon = value
        updateViews()
    }

    fun setShowSeparator(value: Boolean) {
        showSeparator = value
        updateViews()
    }

    fun setTitle(value: String?) {
        title = value
        updateViews()
    }

    fun setTitleTextColor(value: Int) {
        titleTextColor = value
        updateViews()
    }

    fun setValue(value: String?) {
        this.value = value
        updateViews()
    }

    fun setValueTextColor(value: Int) {
        valueTextColor = value
        updateViews()
    }

}
