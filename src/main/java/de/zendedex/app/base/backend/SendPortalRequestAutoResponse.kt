/*
 * Triggers the backend's automatic reply to a portal request in a single portalrequestautoresponse
 * do action, with the reply read as EmailMessageResponse.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.EmailMessageResponse
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.SendPortalRequestAutoResponseParameter

/**
 * folder and uid are strings and estateId and addressId are plain integers; none of them is
 * checked here before being sent.
 */
class SendPortalRequestAutoResponse(
    context: Context,
    val emailIdentity: String,
    val templatePair: Int,
    val folder: String,
    val uid: String,
    val estateId: Int,
    val addressId: Int) :
    GenericBackendRequest<Int, EmailMessageResponse>(
        Int::class.java, EmailMessageResponse::class.java, context
    ) {

    /**
     * All six values go into the parameter by position, in declaration order; swapping estateId
     * and addressId, both Int, would still compile but send them reversed.
     */
    override val action: List<MultiAction> get() {
        return listOf(
            MultiAction(
                resourceType = "portalrequestautoresponse",
                actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:do",
                parameters = SendPortalRequestAutoResponseParameter(
                    emailIdentity, templatePair, folder, uid, estateId, addressId
                )
            )
        )
    }
}
