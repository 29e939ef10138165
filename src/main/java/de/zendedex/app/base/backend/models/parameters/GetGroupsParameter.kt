/*
 * Chooses a group filter. officeGroups takes precedence over noRegionGroups, and when both are
 * false no groupfilter key is set.
 */
package de.zendedex.app.base.backend.models.parameters

class GetGroupsParameter(officeGroups: Boolean, noRegionGroups: Boolean = false) : Parameter() {
    init {
        if (officeGroups) {
            put("groupfilter", "officeGroups")
        } else if (noRegionGroups) {
            put("groupfilter", "noRegionGroups")
        }
    }
}
