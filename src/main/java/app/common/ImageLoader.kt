package app.common

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

object ImageLoader {
    fun loadCircleImage(context: Context?, url: String, imageView: ImageView, errorResId: Int = R.drawable.avatar) {
        // A null context loads nothing and leaves the view unchanged.
        context ?: return
        // The circle crop is applied first, then MaskedCropTransform. Failures show errorResId.
        val options = RequestOptions.circleCropTransform().transform(MaskedCropTransform(context)).error(errorResId)
        Glide.with(context)
            .load(url)
            .apply(options)
            .into(imageView)
    }
}
