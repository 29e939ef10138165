/*
 * Robolectric tests of shared UI helpers run against a real AppCompatActivity: the item picker and
 * confirm dialogs, duration formatting and circular image loading. Each test runs the main looper
 * by hand with idle(), so that posted dialog and callback work has run before anything is
 * asserted.
 */
package app.common

import android.app.Application
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import de.zendedex.app.android.callagent.R
import de.zendedex.app.base.tools.KeyValue
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommonControlsTest {

    /**
     * The app theme is set before setup() runs onCreate, so that views and dialogs built from this
     * activity use it.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(R.style.AppTheme) }.setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun dialogsReturnWhatWasPicked() {
        val items = listOf(KeyValue("1", "Vertrieb"), KeyValue("2", "Technik"), KeyValue("3", "Buchhaltung"))
        var picked: List<KeyValue>? = null
        // Item "1" is passed in as already picked. Clicking the third row adds item "3", so the
        // positive button should deliver the first and third items in list order.
        showItemPicker(activity, "Gruppen", items, listOf("1"), true, false, null) { picked = it }
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<LinearLayoutCompat>(R.id.container)!!.getChildAt(2).performClick()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf(items[0], items[2]), picked)

        var confirmed: Boolean? = null
        ConfirmDialog.showConfirm(activity) { confirmed = it }
        idle()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        // The confirm dialog's positive button shows the archive string, and clicking it passes
        // true to the callback.
        assertEquals(activity.getString(R.string.archive), confirm.getButton(DialogInterface.BUTTON_POSITIVE).text)
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(true, confirmed)
    }

    @Test
    fun callDurationsOfAnHourOrMoreDoNotWrap() {
        val start = DateTime(2024, 5, 17, 14, 0)
        // 65 minutes and 9 seconds format as 01:05:09, so the hours appear instead of the minutes
        // running past 59.
        assertEquals("01:05:09", formatDuration(start, start.plusMinutes(65).plusSeconds(9)))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun imageLoaderLoadsALocalImageAsACircle() {
        val file = File.createTempFile("avatar", ".png")
        // The source bitmap is 60 by 40, not square, so an equal width and height in the result
        // must come from the loader.
        val image = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val view = ImageView(activity)
        (activity.findViewById<ViewGroup>(android.R.id.content)).addView(view, ViewGroup.LayoutParams(40, 40))

        ImageLoader.loadCircleImage(activity, file.path, view)
        // The drawable is set asynchronously, so the loop idles the main looper until it appears
        // or 10 seconds have passed.
        val deadline = System.currentTimeMillis() + 10_000
        while (view.drawable == null && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(20)
        }

        val bitmap = (view.drawable as BitmapDrawable).bitmap
        assertEquals(bitmap.width, bitmap.height)
        assertEquals(Color.RED, bitmap.getPixel(bitmap.width / 2, bitmap.height / 2))
        // A fully transparent corner pixel shows that the image was clipped to a circle.
        assertTrue("corners are cut off", Color.alpha(bitmap.getPixel(0, 0)) == 0)
        file.delete()
    }
}
