/*
 * A text view that ignores every scrollTo request, so calls routed through it leave the scroll
 * offset unchanged.
 */
package de.zendedex.app.base.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class NotScrollableTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context,
    attrs) {

    override fun scrollTo(x: Int, y: Int) {
        // scroll requests are ignored
    }
}
