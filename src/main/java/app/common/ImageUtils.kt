/*
 * Small helpers for converting images and bytes to and from Base64 and JPEG, building intents and
 * pending-intent flags, and extending LiveData and OkHttp builders.
 */
package app.common

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import okhttp3.OkHttpClient
import device.DeviceInfo
import java.io.ByteArrayOutputStream

fun decodeBase64Bitmap(base64: String?): Bitmap? {

    return if (base64 != null) {
        // Base64.decode throws IllegalArgumentException on malformed input. Bytes that are not a
        // decodable image make decodeByteArray return null.
        val rawImage = Base64.decode(base64, Base64.DEFAULT)
        val options = BitmapFactory.Options()

        BitmapFactory.decodeByteArray(rawImage, 0, rawImage.size, options)
    } else {
        null
    }

}

fun decodeBase64(base64: String?): ByteArray? {
    return if (base64 != null) {
        Base64.decode(base64, Base64.DEFAULT)
    } else {
        null
    }
}

fun encodeBitmapBase64(bitmap: Bitmap?): String? {
    return if (bitmap != null) {
        // Base64.DEFAULT inserts line breaks into the output.
        Base64.encodeToString(encodeBitmapJpeg(bitmap), Base64.DEFAULT)
    } else {
        null
    }
}

fun encodeBitmapJpeg(bitmap: Bitmap): ByteArray {
    val outputStream = ByteArrayOutputStream()

    // Quality 100 is the highest JPEG quality, trading file size for fidelity.
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)

    return outputStream.toByteArray()
}

/**
 * Unlike the other encoders, null input gives an empty string rather than null.
 */
fun encodeBase64(byteArray: ByteArray?): String {
    return if (byteArray != null) {
        Base64.encodeToString(byteArray, Base64.DEFAULT)
    } else {
        ""
    }
}

fun createActionIntent(context: Context, action: String): Intent {
    val intent = Intent(action)

    // Restricting the intent to one package means only that package can receive it.
    intent.setPackage(DeviceInfo.get(context).pkgBase)
    return intent
}

fun pendingIntentFlags(isMutable: Boolean): Int {
    // From API 31 (S), a pending intent must state its mutability explicitly, so the mutability
    // flag is added only there.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        PendingIntent.FLAG_UPDATE_CURRENT or (if (isMutable) PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_IMMUTABLE)
    else PendingIntent.FLAG_UPDATE_CURRENT
}

fun <T> LiveData<T>.observeOnce(observer: Observer<T>) = observeOnce(this, true, observer)

// Returns the builder unchanged.
fun withContext(
    builder: OkHttpClient.Builder,
    context: Context
): OkHttpClient.Builder {
    return builder
}
