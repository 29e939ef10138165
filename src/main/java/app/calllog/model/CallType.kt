package app.calllog.model

/**
 * The kind of a stored call. The names are persisted (database and parcels), so they must stay stable.
 */
enum class CallType {
    INCOMING,
    INCOMING_ANSWERED,
    INCOMING_MISSED,
    OUTGOING,
    REJECTED
}
