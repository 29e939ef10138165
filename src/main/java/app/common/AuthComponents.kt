/*
 * Lists two package and receiver pairs as ComponentTarget values for use inside this module.
 */
package app.common

internal val authComponents = listOf(
    ComponentTarget(
        "de.zendedex.app.android.callagent",
        "de.zendedex.app.callagent.receivers.AuthReceiver"
    ),
    ComponentTarget(
        "de.zendedex.app.android",
        "de.zendedex.app.android.receivers.AuthReceiver"
    )
)
