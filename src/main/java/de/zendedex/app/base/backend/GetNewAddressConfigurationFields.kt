/*
 * Builds a get request for the fields and types of the new address configuration, which can be
 * tied to an email through its identity, mail id, message id and folder.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.NewAddressConfigurationFieldResponse
import de.zendedex.app.base.backend.models.parameters.GetNewAddressConfigurationFieldsParameter

/**
 * All four email values are nullable and passed on unchanged, so a call with no email context
 * sends four nulls.
 */
class GetNewAddressConfigurationFields(context: Context, val emailIdentity: String?, val mailId: String?, val messageId: String?, val folder: String?) :
        GenericBackendRequest<String, NewAddressConfigurationFieldResponse>(String::class.java, NewAddressConfigurationFieldResponse::class.java, context) {
    override val action: List<MultiAction> get() {
        // Uses the same resource as the field value request; only the "fieldandtypes" literal in
        // the second argument is different.
        return listOf(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:get",  "fieldandtypes", "confignewaddressfields", null,
                parameters = GetNewAddressConfigurationFieldsParameter(emailIdentity, mailId, messageId, folder)))
    }
}
