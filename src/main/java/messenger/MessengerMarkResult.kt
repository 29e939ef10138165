package messenger

/**
 * Record elements of a messenger send answer; nothing reads a member of it.
 */
class MessengerMarkResult
