/*
 * Compound view that shows a title label next to an avatar icon loaded from url. The title and url
 * setters both call updateView, which always refreshes the text. The icon is reloaded only when
 * url differs from lastUrl, so setting the same url again starts no new load. A null or empty url
 * shows the placeholder drawable instead.
 */
package de.zendedex.app.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.common.DensityUtils
import app.common.loadBitmapInto
import de.zendedex.app.android.callagent.R

class AvatarButton(context: Context, private val attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private lateinit var textView: TextView
    private lateinit var iconView: AppCompatImageView

    var title: String? = null
        set(value) {
            field = value
            updateView()
        }

    var url: String? = null
        set(value) {
            field = value
            updateView()
        }

    /**
     * URL of the last load request. It starts as null, so if url is still null on the first
     * updateView, nothing is loaded.
     */
    private var lastUrl: String? = null

    init {
        init()
    }

    private fun init() {
        val view = LayoutInflater.from(context).inflate(R.layout.view_avatar_button, this, true)
        textView = view.findViewById(R.id.tvText)
        iconView = view.findViewById(R.id.ivIcon)

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AvatarButton)

            title = typedArray.getString(R.styleable.AvatarButton_title)

            typedArray.recycle()
        }

        updateView()
    }

    private fun updateView() {
        textView.text = title

        // The icon is only reloaded when the URL has changed
        if (lastUrl != url) {
            lastUrl = url

            // 2 dp converted to pixels and passed as the radius argument to both loads.
            val radius = DensityUtils.dpToPx(context, 2f)

            if (!url.isNullOrEmpty()) {
                iconView.loadBitmapInto(url, radius, aPlaceHolder = R.drawable.avatar_placeholder)
                return
            }

            iconView.loadBitmapInto(R.drawable.avatar_placeholder, radius)
        }
    }
}
