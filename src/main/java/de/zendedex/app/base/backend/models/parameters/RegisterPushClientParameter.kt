/*
 * Registers or unregisters a push id: exactly one of unsubscribePush or inscribePush is set to
 * true, never both.
 */
package de.zendedex.app.base.backend.models.parameters

class RegisterPushClientParameter(
    pushId: String,
    unsubscribe: Boolean
) : Parameter() {

    init {
        put("devicePushId", pushId)
        if (unsubscribe) {
            put("unsubscribePush", true)
        } else {
            put("inscribePush", true)
        }
    }
}
