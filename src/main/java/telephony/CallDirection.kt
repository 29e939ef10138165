/*
 * Direction of a call: unknown, incoming or outgoing.
 */
package telephony

enum class CallDirection { UNKNOWN, INCOMING, OUTGOING }
