/*
 * Checks that the no-op frame handler returns true and reads exactly the 11 bytes given, leaving
 * "next" unread.
 */
package frame

import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FrameHandlerTest {
    @Test
    fun noOpHandlerConsumesFrameBytes() {
        val source = Buffer().writeUtf8("frame-data|next")
        assertTrue(FrameHandler.NOOP_HANDLER.onData(3, source, 11, false))
        assertEquals("next", source.readUtf8())
    }
}
