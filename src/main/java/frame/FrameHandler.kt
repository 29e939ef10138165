/*
 * Defines callbacks that receive HTTP/2 frames for a given stream ID (request headers, response
 * headers, data and stream resets), plus one shared no-op handler that accepts every frame.
 */
package frame

import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header
import okio.BufferedSource

interface FrameHandler {
    fun onRequestHeaders(streamId: Int, requestHeaders: List<Header>): Boolean
    fun onResponseHeaders(streamId: Int, responseHeaders: List<Header>, inFinished: Boolean): Boolean
    fun onData(streamId: Int, source: BufferedSource, byteCount: Int, inFinished: Boolean): Boolean
    fun onRstStream(streamId: Int, errorCode: ErrorCode)

    companion object HandlerCompanion {
        @JvmField
        val NOOP_HANDLER: FrameHandler = NoOpFrameHandler()

        // The no-op handler keeps no state and returns true from every boolean callback.
        private class NoOpFrameHandler : FrameHandler {

            // Skipping byteCount bytes consumes the payload, so later reads from the same source
            // do not see this frame's data.
            override fun onData(streamId: Int, source: BufferedSource, byteCount: Int, inFinished: Boolean): Boolean {
                source.skip(byteCount.toLong())
                return true
            }

            override fun onRequestHeaders(streamId: Int, requestHeaders: List<Header>): Boolean {
                return true
            }

            override fun onResponseHeaders(streamId: Int, responseHeaders: List<Header>, inFinished: Boolean): Boolean {
                return true
            }

            override fun onRstStream(streamId: Int, errorCode: ErrorCode) {}
        }
    }
}
