/*
 * Reads user photos for several messenger user ids in one request. The single read action on the
 * userphoto resource is built once in init from the constructor array. Every access to action then
 * returns that same list, typed as Int ids with ReadUserPhotoResponse elements.
 */
package de.zendedex.app.base.backend

import android.content.Context
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.ReadUserPhotoResponse
import de.zendedex.app.base.backend.models.parameters.ReadAllUserPhotoParameter

class ReadAllUserPhoto(messengerUIds: Array<Int>, context: Context) :
    GenericBackendRequest<Int, ReadUserPhotoResponse>(
        Int::class.java, ReadUserPhotoResponse::class.java, context
    ) {
    private val actions = ArrayList<MultiAction>()

    init {
        val parameter = ReadAllUserPhotoParameter(messengerUIds)
        actions.add(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:read", resourceType = "userphoto", parameters = parameter))
    }

    override val action: List<MultiAction>
        get() = actions
}
