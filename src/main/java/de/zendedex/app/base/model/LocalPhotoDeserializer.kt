package de.zendedex.app.base.model

import android.graphics.Bitmap

import java.lang.reflect.Type

import app.common.ImageUtils
import n7.i_2
import n7.j_2
import n7.k_2

/**
 * Builds the LocalPhoto expected from the JSON written by LocalPhotoSerializer; the keys must stay
 * in step with it.
 */
class LocalPhotoDeserializer : j_2<LocalPhoto> {
    override fun deserialize(json: k_2?, type: Type?, context: i_2?): LocalPhoto? {
        if (json == null || json.s()) {
            return null
        }
        val obj = json.i()
        val photoId = obj.A("photoId").n()
        val emailId = obj.A("emailId")?.n()
        val thumbnail: Bitmap? = ImageUtils.decodeBase64Bitmap(obj.A("thumbnail")?.n())
        val bitmap: Bitmap?  = ImageUtils.decodeBase64Bitmap(obj.A("bitmap")?.n())
        val file: ByteArray?  = ImageUtils.decodeBase64(obj.A("file")?.n())
        // filepath falls back to null when obj.C("filepath") fails or the stored value passes s();
        // LocalPhotoSerializer writes no "filepath" key.
        val filepath: String?  = if (obj.C("filepath") && !obj.A("filepath").s()) {
                obj.A("filepath").n()
            } else {
                null
            }
        val title = obj.A("title").n()
        val syncing = obj.A("syncing").d()
        val synced = obj.A("synced").d()
        val cacheFileUuid = obj.A("cacheFileUuid").n()
        val tempId = obj.A("tempId").n()
        val connectedToFile = obj.A("connectedToFile").d()
        // Arguments are positional: title comes before filepath, matching LocalPhoto's
        // constructor.
        return LocalPhoto(
                photoId,
                emailId,
                thumbnail,
                bitmap,
                file,
                title,
                filepath,
                syncing,
                synced,
                cacheFileUuid,
                tempId,
                connectedToFile
        )
    }
}
