/*
 * Collects several macro resolve actions into one request through a chainable add, and returns
 * them as its action list.
 */
package de.zendedex.app.base.backend

import android.content.Context

import de.zendedex.app.base.backend.models.MultiAction
import de.zendedex.app.base.backend.models.ResolvedTextResponse
import de.zendedex.app.base.backend.models.parameters.GetMacroResolveParameter

class GetMacroResolve(context: Context) : GenericBackendRequest<Int, ResolvedTextResponse>(Int::class.java, ResolvedTextResponse::class.java, context) {
    /**
     * Starts empty, so if add is never called, action returns an empty list.
     */
    private val actions : MutableList<MultiAction> = mutableListOf()

    /**
     * Returns this so calls can be chained; for example, GetMacroResolve(ctx).add("a").add("b")
     * gives two actions.
     */
    fun add(text: String, parseLinks: Boolean? = null, contactIds: List<Int>? = null, estateIds: List<Int>? = null, parentIds: List<Int>? = null, emailIds: List<Int>? = null): GetMacroResolve {
        // The fourth argument is the list size before the add, so the first action gets "0" and
        // the second "1". Note that the parameter takes estateIds before contactIds, which is a
        // different order from add's own signature.
        actions.add(MultiAction("urn:onoffice-de-ns:smart:2.5:smartml:action:get", null, "macroresolve", actions.size.toString(),
                parameters = GetMacroResolveParameter(text, parseLinks, estateIds, contactIds, parentIds, emailIds)))
        return this
    }

    override val action: List<MultiAction> get() {
        // Returns the live mutable list, so actions added after action has been read still appear
        // in it.
        return actions
    }
}
