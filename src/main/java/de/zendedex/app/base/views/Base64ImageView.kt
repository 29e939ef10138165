/*
 * Image view that shows a bitmap decoded from a Base64 string, or clears its drawable when given
 * null.
 */
package de.zendedex.app.base.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.common.decodeBase64Bitmap

class Base64ImageView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

    fun setBase64Image(base64Image: String?) {
        if (base64Image != null) {
            val bitmap = decodeBase64Bitmap(base64Image)
            setImageBitmap(bitmap)
        } else {
            setImageDrawable(null)
        }
    }

}
