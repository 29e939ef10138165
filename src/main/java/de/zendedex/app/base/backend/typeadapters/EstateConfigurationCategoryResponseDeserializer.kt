/*
 * Builds an EstateConfigurationCategoryResponse, which is filled through `addAll`, from either a
 * flat array of category objects or an object of arrays keyed by group label. `deserialize`
 * chooses the shape. `deserializeArray` handles one array, and `deserializeElement` turns one
 * element into a category through the Gson context. The result is then copied with the group label
 * as parent and the array index as sort.
 */
package de.zendedex.app.base.backend.typeadapters

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import de.zendedex.app.base.backend.models.EstateConfigurationCategory
import de.zendedex.app.base.backend.models.EstateConfigurationCategoryResponse
import java.lang.reflect.Type

class EstateConfigurationCategoryResponseDeserializer :
    JsonDeserializer<EstateConfigurationCategoryResponse> {

    private fun deserializeArray(
        groupLabel: String,
        array: JsonArray?,
        context: JsonDeserializationContext?
    ): EstateConfigurationCategoryResponse? {
        if (array == null) {
            return null
        }

        // `mapIndexedNotNull` counts every element, including those that are dropped. So in [obj,
        // "x", obj] the two categories get sort 0 and 2.
        val list = array.mapIndexedNotNull { index, element ->
            deserializeElement(groupLabel, index, element, context)
        }

        return EstateConfigurationCategoryResponse().apply {
            addAll(list)
        }
    }

    private fun deserializeElement(
        groupLabel: String,
        sort: Int,
        json: JsonElement,
        context: JsonDeserializationContext?
    ): EstateConfigurationCategory? {
        // Non-object elements are dropped. When the context is null, every element is dropped too.
        return if (json is JsonObject) {
            context?.deserialize<EstateConfigurationCategory>(
                json,
                EstateConfigurationCategory::class.java
            )?.let {
                // Only id, name and isDefault are taken from the delegated result. The parent and
                // the position are attached here.
                EstateConfigurationCategory(
                    id = it.id,
                    name = it.name,
                    isDefault = it.isDefault,
                    parent = groupLabel,
                    sort = sort
                )
            }
        } else null
    }

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): EstateConfigurationCategoryResponse? {
        // A top-level array has no group, so its categories get an empty parent. Any other JSON
        // shape, including null, yields null.
        return when (json) {
            is JsonArray -> deserializeArray("", json, context)
            is JsonObject -> {
                EstateConfigurationCategoryResponse().apply {
                    // Groups are merged in key order into one flat response. Values that are not
                    // arrays are ignored, so {"A":[o1],"B":"x"} yields one category with parent
                    // "A".
                    for (groupLabel in json.keySet()) {
                        val element = json[groupLabel]
                        if (element is JsonArray) {
                            val categoryResponse =
                                deserializeArray(groupLabel, element, context)
                            if (categoryResponse != null) {
                                addAll(categoryResponse)
                            }
                        }
                    }
                }
            }
            else -> null
        }
    }
}
