package de.zendedex.app.base.backend.models

/**
 * Record elements of this answer; nothing reads a member of it.
 */
class GetMessengerRoomListMessagesResponse
