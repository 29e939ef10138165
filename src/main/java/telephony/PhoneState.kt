/*
 * States of the phone line: idle, off hook or ringing.
 */
package telephony

enum class PhoneState { IDLE, OFFHOOK, RINGING }
