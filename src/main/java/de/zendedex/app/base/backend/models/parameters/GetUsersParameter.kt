/*
 * Queries users, optionally by group and by exact name, with an optional limit. A group id adds
 * the id itself plus the byGroupId user filter. A name becomes a nested filter object whose Name
 * list holds one equality operation.
 */
package de.zendedex.app.base.backend.models.parameters

import com.google.gson.annotations.SerializedName

class GetUsersParameter(
    groupId: Int?,
    val nameFilter: String? = null,
    val listlimit: Int? = null
) : Parameter() {

    data class NameFilter(
        @SerializedName("Name") val Name: List<NameFilterOp>
    )

    /**
     * op defaults to "=", so every filter built in this class compares by equality.
     */
    data class NameFilterOp(
        @SerializedName("op") val op: String = "=",
        @SerializedName("val") val `val`: String
    )

    init {
        /**
         * listlimit and nameFilter are kept as public properties, while groupId is used only
         * during construction.
         */
        addNonNull("listlimit", listlimit)
        if (groupId != null) {
            addNonNull("groupId", groupId)
            addNonNull("userfilter", "byGroupId")
        }
        if (nameFilter != null) {
            // One NameFilterOp is wrapped in a list, so a name "Smith" becomes Name: [ {op "=",
            // val "Smith"} ] under the SerializedName keys.
            add(
                "filter",
                NameFilter(
                    listOf(
                        NameFilterOp(
                            `val` = nameFilter
                        )
                    )
                )
            )
        }
    }
}
