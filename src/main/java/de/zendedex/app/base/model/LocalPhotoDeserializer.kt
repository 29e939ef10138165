/*
 * Rebuilds a LocalPhoto from the JSON object that LocalPhotoSerializer writes, using the same key
 * names. Base64 strings are decoded back into bitmaps and bytes. Optional keys that are missing or
 * hold JSON null become null. photoId and the three boolean flags must be present.
 */
package de.zendedex.app.base.model

import android.graphics.Bitmap

import java.lang.reflect.Type

import app.common.decodeBase64
import app.common.decodeBase64Bitmap
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

class LocalPhotoDeserializer : JsonDeserializer<LocalPhoto> {
    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext?): LocalPhoto? {
        // A missing or JSON-null element gives a null photo, the reverse of the serializer writing
        // JsonNull.
        if (json == null || json.isJsonNull) {
            return null
        }
        val obj = json.asJsonObject
        // photoId has no fallback. If the key is missing or not a string, this call fails.
        val photoId = obj.get("photoId").asString
        // takeUnless turns a JsonNull into a Kotlin null before asString is called, because
        // JsonNull cannot be read as a string.
        val emailId = obj.get("emailId")?.takeUnless { it.isJsonNull }?.asString
        val thumbnail: Bitmap? = decodeBase64Bitmap(obj.get("thumbnail")?.takeUnless { it.isJsonNull }?.asString)
        val bitmap: Bitmap?  = decodeBase64Bitmap(obj.get("bitmap")?.takeUnless { it.isJsonNull }?.asString)
        val file: ByteArray?  = decodeBase64(obj.get("file")?.takeUnless { it.isJsonNull }?.asString)
        // filepath falls back to null when the key is missing or holds JSON null.
        val filepath: String?  = if (obj.has("filepath") && !obj.get("filepath").isJsonNull) {
                obj.get("filepath").asString
            } else {
                null
            }
        val title = obj.get("title")?.takeUnless { it.isJsonNull }?.asString
        // syncing, synced and connectedToFile have no fallback. If any of these keys is missing,
        // deserialization fails.
        val syncing = obj.get("syncing").asBoolean
        val synced = obj.get("synced").asBoolean
        val cacheFileUuid = obj.get("cacheFileUuid")?.takeUnless { it.isJsonNull }?.asString
        val tempId = obj.get("tempId")?.takeUnless { it.isJsonNull }?.asString
        val connectedToFile = obj.get("connectedToFile").asBoolean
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
