/*
 * Builds a read request for the details of one user, given the user's numeric id.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.UserDetail
import de.zendedex.app.base.backend.models.parameters.GetUserParameter

private const val TAG = "GetUserDetail"

class GetUserDetail(context: Context, private val  userId: Int) : GenericBackendRequest<Int, UserDetail>(Int::class.java, UserDetail::class.java, context) {
    /**
     * The id is turned into a string for the second argument, for example 42 becomes "42", and
     * GetUserParameter is built with no arguments.
     */
    override val action: List<MultiAction> get() {
        return listOf(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:read", userId.toString(), "user", null,
            parameters = GetUserParameter()))
    }
}
