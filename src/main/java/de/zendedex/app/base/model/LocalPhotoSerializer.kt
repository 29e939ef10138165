package de.zendedex.app.base.model

import java.lang.reflect.Type

import app.common.encodeBase64
import app.common.encodeBitmapBase64
import com.google.gson.JsonElement as k_2
import com.google.gson.JsonNull as l_2
import com.google.gson.JsonObject as m_2
import com.google.gson.JsonSerializationContext as o_2
import com.google.gson.JsonSerializer as p_2

/**
 * Bitmaps and file bytes are stored as Base64 strings; null fields stay null through let.
 */
class LocalPhotoSerializer : p_2<LocalPhoto> {
    override fun serialize(localPhoto: LocalPhoto?, type: Type?, context: o_2?): k_2 {
        if (localPhoto == null)
            // A null photo is written as JSON null instead of an object.
            return l_2.INSTANCE
        val obj = m_2()
        obj.addProperty("photoId", localPhoto.photoId)
        obj.addProperty("emailId", localPhoto.emailId)
        obj.addProperty("thumbnail", localPhoto.thumbnail?.let { encodeBitmapBase64(it) })
        obj.addProperty("bitmap", localPhoto.bitmap?.let { encodeBitmapBase64(it) })
        obj.addProperty("file", localPhoto.file?.let { encodeBase64(it) })
        obj.addProperty("title", localPhoto.title)
        obj.addProperty("filepath", localPhoto.filepath)
        obj.addProperty("syncing", localPhoto.syncing)
        obj.addProperty("synced", localPhoto.synced)
        obj.addProperty("cacheFileUuid", localPhoto.cacheFileUuid)
        obj.addProperty("tempId", localPhoto.tempId)
        obj.addProperty("connectedToFile", localPhoto.connectedToFile)

        return obj
    }
}
