/*
 * Gson model of a user group that also exposes its id and name through the HasID and
 * HasDisplayName interfaces.
 */
package de.zendedex.app.base.backend.models

import de.zendedex.app.base.model.interfaces.HasDisplayName
import de.zendedex.app.base.model.interfaces.HasID

import com.google.gson.annotations.SerializedName

data class UserGroup(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("abr")
    val abr: String,
    @SerializedName("userIds")
    val userIds: Array<Int?>,
    @SerializedName("groupType")
    val groupType: String
) : HasID, HasDisplayName {
    override val displayName: String
        get() = this.name

    override val ID: Int
        get() = this.id

    override fun toString(): String {
        return "Group(id=$id, name='$name', abr='$abr', userIds=${userIds.contentToString()}, groupType='$groupType')"
    }

    /**
     * Overridden because a data class compares array properties by reference; contentEquals makes
     * two groups with element-wise equal userIds equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserGroup) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (abr != other.abr) return false
        if (!userIds.contentEquals(other.userIds)) return false
        if (groupType != other.groupType) return false

        return true
    }

    /**
     * Must stay consistent with equals, so userIds is hashed by content and mixed into the same
     * 31-multiplier chain as the other fields.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + abr.hashCode()
        result = 31 * result + userIds.contentHashCode()
        result = 31 * result + groupType.hashCode()
        return result
    }


}
