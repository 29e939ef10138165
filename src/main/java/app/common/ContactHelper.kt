/*
 * Builds the system contact-insert screen from an Address, with an optional photo, and checks
 * whether a phone number already matches a contact. loadContactPhoto starts a background thread
 * that fetches the address image through Glide. It then hands the bitmap, or null on any failure,
 * to a ContactInsertCallback, which fills the intent extras (the photo encoded by toPngBytes) and
 * starts the activity.
 */
package app.common

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.ContactsContract
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import de.zendedex.app.base.model.Address
import java.io.ByteArrayOutputStream
import java.io.IOException

object ContactHelper {

    /**
     * Lädt das Contact-Foto (falls vorhanden) im Hintergrund und befüllt anschließend den Insert-Intent.
     */
    fun loadContactPhoto(address: Address, context: Context) {
        val callback = ContactInsertCallback(address, context)
        // The Glide get() in loadPhoto blocks until the image is ready, so it runs off the calling
        // thread.
        Thread { loadPhoto(callback, context, address) }.start()
    }

    private fun loadPhoto(callback: ContactInsertCallback, context: Context, address: Address) {
        try {
            // Requests the image decoded at 512 by 512; any exception from the load or the wait
            // leads to inserting the contact without a photo.
            val bitmap = Glide.with(context)
                .asBitmap()
                .load(address.imageUrl)
                .submit(512, 512)
                .get()
            callback.insertContact(bitmap)
        } catch (ignored: Exception) {
            callback.insertContact(null)
        }
    }

    fun toPngBytes(bitmap: Bitmap): ByteArray? {
        val format = Bitmap.CompressFormat.PNG

        // Initial buffer capacity is the raw ARGB size, four bytes per pixel, for example 100 by
        // 50 gives 20000 bytes; the stream grows if the PNG output is larger.
        val bitmapSize = bitmap.width * bitmap.height * 4
        val byteArrayOutputStream = ByteArrayOutputStream(bitmapSize)
        try {
            bitmap.compress(format, 100, byteArrayOutputStream)
            byteArrayOutputStream.flush()
            byteArrayOutputStream.close()
            return byteArrayOutputStream.toByteArray()
        } catch (ignored: IOException) {
        }
        return null
    }

    fun hasContact(context: Context, number: String): Boolean {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // no permission, so we assume it as an existing contact
            return true
        }
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
        val projection = arrayOf(ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME)
        // PhoneLookup matches the encoded number against stored numbers; the result is true when
        // the cursor has at least one row, and use closes the cursor afterwards.
        return context.contentResolver.query(uri, projection, null, null, null).use { it!!.moveToFirst() }
    }

    /**
     * Startet [Intent.ACTION_INSERT] für [ContactsContract.Contacts.CONTENT_URI]
     */
    class ContactInsertCallback(private val address: Address, private val context: Context) {
        fun insertContact(bitmap: Bitmap?) {
            val intent = Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI).apply {
                // Needed because context need not be an Activity, and the activity is started from
                // the background thread that loaded the photo.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                // With a bitmap, a single Photo data row carrying the PNG bytes goes into
                // Insert.DATA so the editor prefills the picture; without one the intent carries
                // only the text fields.
                bitmap?.let { bmp ->
                    val contentValues = ArrayList<ContentValues>().apply {
                        add(ContentValues().apply {
                            put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                            put(ContactsContract.CommonDataKinds.Photo.PHOTO, toPngBytes(bmp))
                        })
                    }
                    putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, contentValues)
                }

                putExtra(ContactsContract.Intents.Insert.NAME, address.firstname + " " + address.surname)
                putExtra(ContactsContract.Intents.Insert.PHONE, address.phoneNumber)
                putExtra(ContactsContract.Intents.Insert.EMAIL, address.mail)
                putExtra(ContactsContract.Intents.Insert.COMPANY, address.company)
                // Postal text is street, a line break, then zip code and place separated by a
                // space.
                putExtra(ContactsContract.Intents.Insert.POSTAL, address.street + "\n" + address.zipCode + " " + address.place)
            }

            context.startActivity(intent)
        }
    }
}
