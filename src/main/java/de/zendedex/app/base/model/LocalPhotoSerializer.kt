/*
 * Turns a LocalPhoto into a flat JSON object that LocalPhotoDeserializer reads back under the same
 * key names. The bitmaps and the byte array are stored as base64 strings, and the flags are stored
 * as JSON booleans.
 */
package de.zendedex.app.base.model

import java.lang.reflect.Type

import app.common.encodeBase64
import app.common.encodeBitmapBase64
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

class LocalPhotoSerializer : JsonSerializer<LocalPhoto> {
    override fun serialize(localPhoto: LocalPhoto?, type: Type?, context: JsonSerializationContext?): JsonElement {
        if (localPhoto == null)
            // A null photo is written as JSON null instead of an object.
            return JsonNull.INSTANCE
        val obj = JsonObject()
        obj.addProperty("photoId", localPhoto.photoId)
        // Gson's addProperty stores a null value as JsonNull. The deserializer's takeUnless checks
        // turn it back into null.
        obj.addProperty("emailId", localPhoto.emailId)
        // let skips encoding when the bitmap is null, so the key then holds JsonNull instead of a
        // string.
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
