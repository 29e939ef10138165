/*
 * Renders avatar bitmaps as circles with an optional outline ring, and keeps two decoded avatar
 * bitmaps. Call init with a context before placeholderBitmap or fallbackBitmap can be non-null.
 * loadBitmapInto has Glide load and circle-crop the model. When a stroke width is given, it passes
 * the result through makeCircleBitmap. It then wraps the bitmap in a circular
 * RoundedBitmapDrawable for the ImageView.
 */
package app.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import kotlin.math.min
import de.zendedex.app.android.callagent.R

/**
 * Both bitmaps stay null until init decodes them, and only this file can assign them.
 */
var placeholderBitmap: Bitmap? = null
    private set
var fallbackBitmap: Bitmap? = null
    private set

fun makeCircleBitmap(srcBitmap: Bitmap, strokeWidth: Float, strokeColor: Int): Bitmap {
    return createCircleBitmap(srcBitmap, strokeWidth, strokeColor)
}

fun init(context: Context?) {
    loadPlaceholders(context)
}

private fun createCircleBitmap(srcBitmap: Bitmap, strokeWidth: Float, strokeColor: Int): Bitmap {
    // The output grows by one stroke width on every side so the ring fits. For example, a 100x80
    // source with stroke 4 gives a 108x88 bitmap with radius 40 and centre (54, 44).
    val pad = (2 * strokeWidth).toInt()

    val halfWidth = srcBitmap.width / 2
    val halfHeight = srcBitmap.height / 2
    val radius = min(halfWidth, halfHeight).toFloat()
    val outputBitmap = Bitmap.createBitmap(
        srcBitmap.width + pad,
        srcBitmap.height + pad, Bitmap.Config.ARGB_8888
    )

    val translatedHalfWidth = halfWidth + strokeWidth
    val translatedHalfHeight = halfHeight + strokeWidth

    val fill = Paint()

    val canvas = Canvas(outputBitmap)
    canvas.drawARGB(0, 0, 0, 0)
    fill.setAntiAlias(true)
    fill.setStyle(Paint.Style.FILL)
    canvas.drawCircle(
        translatedHalfWidth,
        translatedHalfHeight,
        radius,
        fill
    )

    // SRC_IN keeps source pixels only where the circle was already painted, which clips the image
    // to the disc.
    fill.setXfermode(
        @Suppress("DEPRECATION")
        PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    )
    // Drawn offset by strokeWidth to match the translated circle centre; the xfermode is cleared
    // afterwards so the ring draws normally.
    canvas.drawBitmap(srcBitmap, strokeWidth, strokeWidth, fill)
    fill.setXfermode(null)

    // the same paint draws the outline ring on top
    fill.setStyle(Paint.Style.STROKE)
    fill.setColor(strokeColor)
    fill.setStrokeWidth(strokeWidth)
    canvas.drawCircle(
        translatedHalfWidth,
        translatedHalfHeight,
        radius,
        fill
    )

    return outputBitmap
}

fun <T>ImageView.loadBitmapInto(model: T?, strokeTickness: Float = 0f, aStrokeColor: Int = Color.WHITE, aPlaceHolder: Int = R.drawable.avatar) {
    Glide.with(context).asBitmap()
        .load(model)
        .error(aPlaceHolder)
        .apply(RequestOptions.circleCropTransform())
        .into(object : BitmapImageViewTarget(this) {
            override fun setResource(resource: Bitmap?) {
                val drawable: RoundedBitmapDrawable? = resource?.let {
                    // A stroke of zero or less skips the ring and uses Glide's circle-cropped
                    // bitmap as it is.
                    val bitmap = if(strokeTickness > 0) {
                        makeCircleBitmap(it, strokeTickness, aStrokeColor)
                    } else it
                    RoundedBitmapDrawableFactory.create(resources, bitmap).apply {
                        isCircular = true
                    }
                }
                // A null resource sets a null drawable on the view.
                setImageDrawable(drawable)
            }
        })
}

@Suppress("DEPRECATION")
private fun loadPlaceholders(context: Context?) {
    // Both bitmaps are decoded again on each call and replace the earlier ones.
    placeholderBitmap = BitmapFactory.decodeResource(context?.resources, R.drawable.avatar_placeholder)
    fallbackBitmap = BitmapFactory.decodeResource(context?.resources, R.drawable.avatar_fallback)
}
