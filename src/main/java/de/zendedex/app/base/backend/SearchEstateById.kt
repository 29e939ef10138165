/*
 * Reads one estate by its id and lets a caller receive the app's own OfficeEstate model instead of
 * the backend Estate, using the nested mapping and callback wrapper.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.Estate
import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.parameters.SearchEstateByIdsParameter
import de.zendedex.app.base.model.Estate as OfficeEstate

class SearchEstateById(val id : Int, context : Context) : GenericBackendRequest<Int, Estate>(
    Int::class.java, Estate::class.java, context
) {

    /**
     * Pairs a callback that expects OfficeEstate with EstateMapping, so it can be given results
     * that arrive as backend Estate.
     */
    class EstateBackendCallback(callback: BackendCallback<Int, OfficeEstate>) : MapBackendCallback<Int, Estate, OfficeEstate>(callback, EstateMapping())

    class EstateMapping : Mapping<Int, Estate, OfficeEstate> {
        override fun map(id: Int, input: Estate): OfficeEstate {
            // The caller-supplied id becomes the model's id, not a field of input; the other seven
            // values follow in constructor order.
            return OfficeEstate(id, input.immoNr, input.title, input.street, input.number, input.zipCode, input.city, input.country)
        }


    }

    /**
     * The estate is named by resourceId as text, so id 42 becomes "42"; the parameter object is
     * built empty.
     */
    override val action: List<MultiAction> get() {
        return listOf(
            MultiAction(
                actionId = "urn:onoffice-de-ns:smart:2.5:smartml:action:read",
                resourceId = id.toString(),
                resourceType = "estate",
                parameters = SearchEstateByIdsParameter()
            )
        )
    }
}
