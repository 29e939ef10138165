package app.common

/**
 * Package and receiver pairs, kept in the order listed.
 */
internal val authComponents = listOf(
    Target(
        "de.zendedex.app.android.callagent",
        "de.zendedex.app.callagent.receivers.AuthReceiver"
    ),
    Target(
        "de.zendedex.app.android",
        "de.zendedex.app.android.receivers.AuthReceiver"
    )
)
