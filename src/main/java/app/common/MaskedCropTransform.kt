/*
 * A Glide bitmap transformation that crops the image to a centered square, keeps it only where a
 * mask bitmap has alpha, and draws a second bitmap over the result. transform calls centerSquare,
 * applyMask and overlay in that order, using placeholderBitmap as the mask and fallbackBitmap as
 * the overlay, and calls init first when either is null.
 */
package app.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class MaskedCropTransform(private val appContext: Context) : BitmapTransformation() {

    /** Schneidet zentriert ein Quadrat aus [src] aus. */
    private fun centerSquare(src: Bitmap): Bitmap =
        if (src.width >= src.height) {
            // Landscape case: the square side is the height and the x offset centers it, for
            // example 400 by 300 gives x 50 and a 300 by 300 square; the portrait branch does the
            // same along y.
            Bitmap.createBitmap(src, src.width / 2 - src.height / 2, 0, src.height, src.height)
        } else {
            Bitmap.createBitmap(src, 0, src.height / 2 - src.width / 2, src.width, src.width)
        }

    /** Zeichnet [mask] als Alpha-Maske (SRC_IN) auf [source]. */
    private fun applyMask(source: Bitmap, mask: Bitmap): Bitmap {
        // SRC_IN keeps source pixels only where the destination, here the mask already drawn, has
        // alpha, scaled by that alpha.
        val paint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN) }
        val out = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)

        // alpha mask first
        canvas.drawBitmap(
            mask,
            null,
            Rect(0, 0, out.width, out.height),
            null
        )

        // then draw source on top (alpha-masked)
        canvas.drawBitmap(
            source,
            null,
            Rect(0, 0, out.width, out.height),
            paint
        )
        return out
    }

    /** Legt [top] über [base] (gleiche Größe). */
    private fun overlay(base: Bitmap, top: Bitmap): Bitmap {
        val result = Bitmap.createBitmap(base.width, base.height, base.config)
        val canvas = Canvas(result)
        canvas.drawBitmap(base, Matrix(), null)
        // top is stretched to base's size, so a size mismatch scales the overlay rather than
        // clipping it.
        canvas.drawBitmap(top, null, Rect(0, 0, base.width, base.height), null)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // A constant key, so Glide caches results of every instance of this transformation under
        // the same key.
        messageDigest.update("messenger-user-transform".toByteArray())
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        if (fallbackBitmap == null || placeholderBitmap == null) {
            init(appContext)
        }
        if (fallbackBitmap != null && placeholderBitmap != null) {
            val squared = centerSquare(toTransform)
            val masked = applyMask(squared, placeholderBitmap!!)
            return overlay(masked, fallbackBitmap!!)
        }
        // Without both bitmaps the input is returned unchanged.
        return toTransform
    }
}
