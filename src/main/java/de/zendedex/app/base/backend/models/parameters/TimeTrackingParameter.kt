/*
 * Builds a request parameter that sends "track" as 1 or 0, and adds nothing when `enabled` is
 * null.
 */
package de.zendedex.app.base.backend.models.parameters

class TimeTrackingParameter(enabled: Boolean?) : Parameter() {
    init {
        enabled?.let {
            addNonNull("track", if (it) 1 else 0)
        }
    }
}
