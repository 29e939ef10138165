/*
 * Reads the photo of one user. Init builds a single read action on userphoto from userId via
 * ReadSingleUserPhotoParameter, and action keeps returning that prebuilt list. It shares
 * ReadUserPhotoResponse with the multi-user photo request.
 */
package de.zendedex.app.base.backend

import android.content.Context
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.ReadUserPhotoResponse
import de.zendedex.app.base.backend.models.parameters.ReadSingleUserPhotoParameter

class ReadSingleUserPhoto(userId: Int, context: Context) :
    GenericBackendRequest<Int, ReadUserPhotoResponse>(
        Int::class.java, ReadUserPhotoResponse::class.java, context
    ) {
    private val actions = ArrayList<MultiAction>()

    init {
        val parameter = ReadSingleUserPhotoParameter(userId)
        actions.add(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:read", resourceType = "userphoto", parameters = parameter))
    }

    override val action: List<MultiAction>
        get() = actions
}
