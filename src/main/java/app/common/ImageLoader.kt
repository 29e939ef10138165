/*
 * Loads an image URL with Glide into an ImageView, applying CircleCrop and then
 * MaskedCropTransform, with a fallback drawable on error.
 */
package app.common

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import de.zendedex.app.android.callagent.R

object ImageLoader {
    fun loadCircleImage(context: Context?, url: String, imageView: ImageView, errorResId: Int = R.drawable.avatar) {
        // A null context returns before any request is made.
        context ?: return
        val options = RequestOptions().transform(CircleCrop(), MaskedCropTransform(context)).error(errorResId)
        Glide.with(context)
            .load(url)
            .apply(options)
            .into(imageView)
    }
}
