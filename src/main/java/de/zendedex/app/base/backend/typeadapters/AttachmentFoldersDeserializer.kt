/*
 * Turns attachment folder JSON into an AttachmentFolderResponse. The JSON may be one object, or an
 * array of such objects, whose entries map folder titles to ids. `deserialize` picks the shape and
 * delegates each object to `createFolder`, then concatenates the results in input order. Any other
 * JSON shape gives a response with an empty list.
 */
package de.zendedex.app.base.backend.typeadapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import de.zendedex.app.base.backend.AttachmentFolder
import de.zendedex.app.base.backend.AttachmentFolderResponse
import java.lang.reflect.Type

class AttachmentFoldersDeserializer : JsonDeserializer<AttachmentFolderResponse?> {

    /**
     * Each entry of the object becomes one folder, with the key as title and the value read as a
     * string id. For example, {"Docs":"12"} gives title "Docs" and id "12". The element must be an
     * object.
     */
    private fun createFolder(json: JsonElement): MutableList<AttachmentFolder> {
        val folders = mutableListOf<AttachmentFolder>()
        for (entry in json.asJsonObject.entrySet()) {
            folders.add(
                AttachmentFolder(
                    title = entry.key,
                    id = entry.value.asString
                )
            )

        }
        return folders
    }

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): AttachmentFolderResponse? {
        if (json == null) return null
        val folders = mutableListOf<AttachmentFolder>()
        if (json.isJsonObject) {
            folders.addAll(createFolder(json))
        } else if (json.isJsonArray) {
            // Every array element is expected to be an object; the folders of each are appended in
            // array order.
            for (ele in json.asJsonArray) {
                folders.addAll(createFolder(ele))
            }
        }

        return AttachmentFolderResponse(folders)

    }
}
